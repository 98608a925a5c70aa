/*
 * Function object that reports whether an item equals the stored wallpaper, usable wherever an
 * (Any?) -> Boolean predicate is accepted.
 */
package com.valvobex.wallpaper.ui.diy.resource

import com.valvobex.wallpaper.data.model.diy.DiyWallpaper

class WallpaperEqualityPredicate(val wallpaper: DiyWallpaper, val type: Int) : (Any?) -> Boolean {
    override fun invoke(param: Any?): Boolean {
        // The cast throws ClassCastException for any argument that is not a DiyWallpaper, null
        // included.
        val item = param as DiyWallpaper
        return when (type) {
            0 -> {
                item == wallpaper
            }
            else -> {
                item == wallpaper
            }
        }
    }
}
