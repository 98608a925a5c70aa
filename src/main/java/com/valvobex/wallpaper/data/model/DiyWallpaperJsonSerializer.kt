/*
 * Writes a DiyWallpaper to JSON through gson, using the subclass that its type value selects. This
 * mirrors the numbering that DiyWallpaperJsonDeserializer reads, and the method returns the result
 * as a JsonObject.
 */
package com.valvobex.wallpaper.data.model

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.valvobex.wallpaper.data.model.diy.DiyGravityWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyParallaxWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyVideoWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper

import java.lang.reflect.Type

class DiyWallpaperJsonSerializer : JsonSerializer<DiyWallpaper> {
    override fun serialize(
        wallpaper: DiyWallpaper?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // A null wallpaper gives a null type and takes the else branch.
        val json = when (wallpaper?.type) {
            1 -> gson.toJson(wallpaper, DiyVideoWallpaper::class.java)
            2 -> gson.toJson(wallpaper, DiyParallaxWallpaper::class.java)
            3 -> gson.toJson(wallpaper, DiyGravityWallpaper::class.java)
            else -> gson.toJson(wallpaper, DiyWallpaper::class.java)
        }
        // gson.toJson gives a string, so it is parsed back into a JsonElement to satisfy the
        // JsonSerializer return type.
        return gson.fromJson(json, JsonElement::class.java).asJsonObject
    }
}
