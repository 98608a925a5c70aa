/*
 * Models a user-built gravity wallpaper: a background image and color plus falling elements, with
 * thumbnail and folder fields added to the DiyWallpaper base. The same state is exported two ways:
 * toBoxElements builds physics scene objects, and toGravityJsonString writes JSON holding only
 * file names. clone, equals and hashCode cover the subclass fields and defer to the base for
 * shared ones.
 */
package com.valvobex.wallpaper.data.model.diy

import filenames.getFileNameFromUrl
import filenames.getFileNameOrDefault

import urls.normalizeUrl

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.valvobex.jbox2d.BoxElements
import com.valvobex.jbox2d.Element

class DiyGravityWallpaper(type: Int = 3) : DiyWallpaper(type) {
    init {
        // Stamps the creation time; clone overwrites it with the source's value, so a copy keeps
        // the original timestamp.
        diyTime = System.currentTimeMillis()
    }

    var thumbUrl: String = ""
    var bgColor: String = ""

    var folderPath = ""

    var elements: List<GravityElement> = emptyList()

    override fun clear() {
        super.clear()
        thumbUrl = ""
        bgColor = ""
        folderPath = ""
    }

    override fun clone(): DiyGravityWallpaper {
        return DiyGravityWallpaper(type).also {
            it.diyTime = diyTime
            it.bgColor = bgColor
            it.imgUrl = imgUrl
            it.thumbUrl = thumbUrl
            it.folderPath = folderPath
            // Each element is cloned rather than shared between the two instances.
            it.elements = elements.map { element -> element.clone() }
        }
    }

    override fun isEmpty(): Boolean {
        // Empty when either part is missing, e.g. imgUrl set but zero elements gives true.
        return imgUrl.isNullOrEmpty() || elements.isEmpty()
    }

    fun toBoxElements(): BoxElements {
        val elementList = mutableListOf<Element>()
        elements.forEach { ele ->
            elementList.add(ele.toElement())
        }
        // The background URL is normalized before it reaches BoxElements, while the color is
        // passed as stored.
        val url = imgUrl.normalizeUrl()
        return BoxElements(bgColor, url, elementList)
    }

    fun toGravityJsonString(): String {

        val gravityJsonObj = JsonObject()
        gravityJsonObj.addProperty("bgColor", bgColor)
        // Only the background's file name is kept, with "background.jpg" given to the helper as
        // the default.
        val bgUrl = imgUrl.getFileNameOrDefault("background.jpg")
        gravityJsonObj.addProperty("bgUrl", bgUrl)

        val elementsJsonArray = JsonArray()
        elements.forEach { element ->
            val elementItem = JsonObject()
            val url = element.url.getFileNameFromUrl()
            elementItem.addProperty("url", url)
            elementItem.addProperty("density", element.density)
            elementItem.addProperty("shape", element.shape)
            elementsJsonArray.add(elementItem)
        }
        gravityJsonObj.add("elements", elementsJsonArray)

        val rootJsonObj = JsonObject()
        // The result has the shape
        // {"gravityImage":{"bgColor","bgUrl","elements":[{"url","density","shape"}]}}.
        rootJsonObj.add("gravityImage", gravityJsonObj)
        return rootJsonObj.toString()
    }

    override fun toString(): String {
        return "DiyGravityWallpaper(thumbUrl=$thumbUrl, bgColor='$bgColor', folderPath=$folderPath, elements=$elements)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DiyGravityWallpaper) return false
        if (!super.equals(other)) return false
        if (thumbUrl != other.thumbUrl) return false
        if (bgColor != other.bgColor) return false
        if (folderPath != other.folderPath) return false
        if (elements != other.elements) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + thumbUrl.hashCode()
        result = 31 * result + bgColor.hashCode()
        result = 31 * result + folderPath.hashCode()
        result = 31 * result + elements.hashCode()
        return result
    }
}
