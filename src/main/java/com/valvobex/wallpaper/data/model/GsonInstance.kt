package com.valvobex.wallpaper.data.model

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonParser

/**
 * Shared Gson that reads a Wallpaper back as the subtype its "type" field and content name
 * (video, parallax, gravity, anim), through WallpaperJsonDeserializer.
 */
private val wallpaperGson: Gson by lazy {
    GsonBuilder()
        .registerTypeAdapter(Wallpaper::class.java, WallpaperJsonDeserializer())
        .create()
}

fun getGsonInstance(): Gson = wallpaperGson

/**
 * Writes each wallpaper with its runtime class, so subtype fields (videoUrl, gravityImage, ...)
 * are kept and the deserializer can pick the subtype again.
 */
fun List<Wallpaper>.toWallpaperJson(): String {
    val array = JsonArray()
    forEach { array.add(wallpaperGson.toJsonTree(it, it.javaClass)) }
    return array.toString()
}

/**
 * Reads a list written by toWallpaperJson. Entries that fail to parse are skipped; a blank or
 * malformed text gives an empty list.
 */
fun wallpapersFromJson(json: String?): MutableList<Wallpaper> {
    val result = mutableListOf<Wallpaper>()
    if (json.isNullOrBlank()) return result
    val array = try {
        JsonParser.parseString(json).asJsonArray
    } catch (e: Exception) {
        return result
    }
    array.forEach { element ->
        try {
            wallpaperGson.fromJson(element, Wallpaper::class.java)?.let { result.add(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return result
}
