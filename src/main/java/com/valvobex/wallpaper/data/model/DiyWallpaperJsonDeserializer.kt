/*
 * Turns a JSON object into a DiyWallpaper subclass chosen by its integer "type" field. The
 * deserializer reads the whole element through gson with the class that was picked.
 */
package com.valvobex.wallpaper.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.valvobex.wallpaper.data.model.diy.DiyGravityWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyParallaxWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyVideoWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper

import java.lang.reflect.Type

/**
 * Picks the concrete [DiyWallpaper] subclass from the "type" field of the JSON object.
 */
class DiyWallpaperJsonDeserializer : JsonDeserializer<DiyWallpaper> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): DiyWallpaper {
        // The object must have a "type" field that reads as an int, so {"type":2} maps to
        // DiyParallaxWallpaper. Any number other than 1, 2 or 3 falls back to the base
        // DiyWallpaper.
        return when (json.asJsonObject.get("type").asInt) {
            1 -> gson.fromJson(json, DiyVideoWallpaper::class.java)!!
            2 -> gson.fromJson(json, DiyParallaxWallpaper::class.java)!!
            3 -> gson.fromJson(json, DiyGravityWallpaper::class.java)!!
            else -> gson.fromJson(json, DiyWallpaper::class.java)!!
        }
    }
}
