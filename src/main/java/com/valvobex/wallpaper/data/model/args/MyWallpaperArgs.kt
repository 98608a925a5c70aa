/*
 * Holds two strings; unlike the other args classes, it is not Parcelable.
 */
package com.valvobex.wallpaper.data.model.args

data class MyWallpaperArgs(val source: String, val select: String) {
}
