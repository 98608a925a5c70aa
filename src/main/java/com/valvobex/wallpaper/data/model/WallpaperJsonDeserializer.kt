/*
 * Chooses which Wallpaper subclass a JSON object becomes by reading its integer "type" field and
 * checking that the matching media key is present. The whole element is then bound by the plain
 * gson instance, not by context, so this deserializer is not entered again for the subclass.
 */
package com.valvobex.wallpaper.data.model

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class WallpaperJsonDeserializer : JsonDeserializer<Wallpaper> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Wallpaper {
        val jsonObject = json.asJsonObject
        // The "type" field must be present and numeric: if it is missing, get returns null and
        // asInt throws.
        val type = jsonObject.get("type").asInt
        if (type == 1 && jsonObject.has("videoUrl")) {
            return gson.fromJson(json, VideoWallpaper::class.java)
        }

        if (type == 2 && jsonObject.has("parallaxImage")) {
            return gson.fromJson(json, ParallaxWallpaper::class.java)
        }

        if (type == 3 && jsonObject.has("gravityImage")) {
            return gson.fromJson(json, GravityWallpaper::class.java)
        }

        if (type == 4 && jsonObject.has("animImage")) {
            return gson.fromJson(json, AnimWallpaper::class.java)
        }
        // This is the fallback for an unknown type, or for a known type without its key (for
        // example, type 1 with no "videoUrl").
        return gson.fromJson(json, Wallpaper::class.java)
    }
}

// Plain Gson instance without this deserializer registered, so subtypes are parsed directly; the
// DIY serializer and deserializer in this package use it too
internal val gson by lazy { GsonBuilder().create() }
