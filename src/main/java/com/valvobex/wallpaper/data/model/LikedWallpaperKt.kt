/*
 * Copies like state from the first liked entry whose key matches; with no match, the wallpaper is
 * left unchanged.
 */
@file:JvmName("LikedWallpaperKt")

package com.valvobex.wallpaper.data.model

fun LikedWallpaper.updateStateFromLiked(wallpaper: Wallpaper) {
    if (wallpapers.isEmpty()) return
    val favorite = wallpapers.find { it.key == wallpaper.key } ?: return
    wallpaper.state.syncLikeState(favorite.state)
}
