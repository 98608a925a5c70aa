/*
 * Wraps a mutable Wallpaper list that callers can change in place.
 */
package com.valvobex.wallpaper.data.model

data class History(val wallpapers: MutableList<Wallpaper>)
