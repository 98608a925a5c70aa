/*
 * Models a user-built parallax wallpaper: a background color and an ordered list of layers, with a
 * folder path added to the DiyWallpaper base. toParallaxImage turns the layers into renderer
 * objects, and toParallaxJsonString writes a JSON description storing each layer's file name,
 * index and power. clone, equals and hashCode cover the subclass fields and defer to the base for
 * shared ones.
 */
package com.valvobex.wallpaper.data.model.diy

import filenames.getFileNameFromUrl

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.kk.parallax3d.model.Layer
import com.kk.parallax3d.model.ParallaxImage

class DiyParallaxWallpaper(type: Int = 2) : DiyWallpaper(type) {
    init {
        // Stamps the creation time; clone overwrites it so a copy keeps the source's timestamp.
        diyTime = System.currentTimeMillis()
    }

    var folderPath = ""
    var bgColor: String = ""

    var layers: List<ParallaxLayer> = emptyList()

    override fun clear() {
        super.clear()
        bgColor = ""
        folderPath = ""
    }

    override fun clone(): DiyParallaxWallpaper {
        return DiyParallaxWallpaper(type).also {
            it.diyTime = diyTime
            it.imgUrl = imgUrl
            it.bgColor = bgColor
            it.folderPath = folderPath
            // Each layer is cloned rather than shared between the two instances.
            it.layers = layers.map { layer -> layer.clone() }
        }
    }

    override fun isEmpty(): Boolean {
        // Empty if the image URL is null or empty or there are no layers.
        return imgUrl.isNullOrEmpty() || layers.isEmpty()
    }

    fun toParallaxImage(): ParallaxImage {
        val layerList = mutableListOf<Layer>()
        layers.forEach { layer ->
            layerList.add(layer.toLayer())
        }
        // imgUrl is not passed here; the ParallaxImage gets only the color and the converted
        // layers.
        return ParallaxImage(
            backgroundColor = bgColor,
            layerList
        )
    }

    fun toParallaxJsonString(): String {
        val parallaxJsonObj = JsonObject()
        parallaxJsonObj.addProperty("backgroundColor", bgColor)

        val layerArray = JsonArray()
        layers.forEach { layer ->
            val layerItem = JsonObject()
            // Each layer keeps just its file name, plus the index and x/y power values from its
            // power object.
            layerItem.addProperty("url", layer.url.getFileNameFromUrl())
            layerItem.addProperty("index", layer.index)

            val powerObj = JsonObject()
            powerObj.addProperty("x", layer.power.powerX)
            powerObj.addProperty("y", layer.power.powerY)
            layerItem.add("power", powerObj)

            layerArray.add(layerItem)
        }
        parallaxJsonObj.add("layers", layerArray)

        val rootJsonObj = JsonObject()
        // The result has the shape
        // {"parallaxImage":{"backgroundColor","layers":[{"url","index","power":{"x","y"}}]}}.
        rootJsonObj.add("parallaxImage", parallaxJsonObj)
        return rootJsonObj.toString()
    }

    override fun toString(): String {
        return "DiyParallaxWallpaper(folderPath='$folderPath', bgColor='$bgColor', layers=$layers)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DiyParallaxWallpaper) return false
        if (!super.equals(other)) return false
        if (folderPath != other.folderPath) return false
        if (bgColor != other.bgColor) return false
        if (layers != other.layers) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + folderPath.hashCode()
        result = 31 * result + bgColor.hashCode()
        result = 31 * result + layers.hashCode()
        return result
    }
}
