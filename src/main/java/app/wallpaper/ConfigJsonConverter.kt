package app.wallpaper

import com.google.gson.Gson

/**
 * The Gson that writes the animated wallpaper's config to preferences and reads it back.
 */
object ConfigJsonConverter {
    val gson: Gson by lazy { Gson() }
}
