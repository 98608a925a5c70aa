/*
 * Integer wallpaper kind codes: the JSON deserializer maps 1 to 4 to subclasses, and every other
 * code falls back to the base class.
 */
package com.valvobex.wallpaper.data.model

@kotlin.annotation.Retention(value = AnnotationRetention.SOURCE)
annotation class WallpaperType {
    companion object {
        const val STATIC_WALLPAPER = 0
        const val VIDEO_WALLPAPER = 1
        const val PARALLAX_WALLPAPER = 2
        const val GRAVITY_WALLPAPER = 3
        const val ANIM_WALLPAPER = 4

        const val THEME_WALLPAPER = 11
        const val TP_THEME = 12
    }
}
