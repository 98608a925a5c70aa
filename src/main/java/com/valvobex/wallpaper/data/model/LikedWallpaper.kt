/*
 * Wraps a mutable Wallpaper list that updateStateFromLiked searches by key.
 */
package com.valvobex.wallpaper.data.model

data class LikedWallpaper(val wallpapers: MutableList<Wallpaper>)
