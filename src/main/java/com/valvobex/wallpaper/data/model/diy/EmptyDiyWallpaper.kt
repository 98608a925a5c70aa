/*
 * Makes a blank wallpaper. Codes 2, 3 and 4 pick subclasses, and any other code, including the
 * default 1, gives a plain DiyWallpaper whose type is 0.
 */
@file:JvmName("DiyWallpaperKt")

package com.valvobex.wallpaper.data.model.diy

fun emptyDiyWallpaper(type: Int = 1): DiyWallpaper {
    return when (type) {
        2 -> {
            DiyVideoWallpaper()
        }

        3 -> {
            DiyParallaxWallpaper()
        }

        4 -> {
            DiyGravityWallpaper()
        }

        else -> {
            DiyWallpaper()
        }
    }
}
