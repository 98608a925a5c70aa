package com.unity3d.player

import android.content.Context
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter

// Objects saved as JSON, one file per key, in the app's private "saved_objects" directory (the
// same store the widget and weather data use).

private val savedObjectsGson by lazy { Gson() }

private fun Context.savedObjectFile(key: String): File = File(getDir("saved_objects", Context.MODE_PRIVATE), key)

/**
 * Reads the object saved under [key] as an instance of [type]; null when nothing is saved or the
 * file cannot be read or parsed.
 */
internal fun Context.loadObject(type: Class<*>, key: String): Any? {
    val file = savedObjectFile(key)
    if (!file.exists() || !file.isFile) return null
    return try {
        InputStreamReader(FileInputStream(file)).use { reader ->
            savedObjectsGson.fromJson<Any?>(JsonReader(reader), type)
        }
    } catch (e: Exception) {
        null
    }
}

/**
 * Saves [value] as JSON under [key], replacing what was saved before. Write errors are ignored.
 */
internal fun Context.saveObject(key: String, value: Any) {
    try {
        val file = savedObjectFile(key)
        OutputStreamWriter(FileOutputStream(file, false)).use { writer ->
            writer.write(savedObjectsGson.toJson(value))
        }
    } catch (e: Exception) {
        // the previous value, if any, may be lost; nothing else to do
    }
}
