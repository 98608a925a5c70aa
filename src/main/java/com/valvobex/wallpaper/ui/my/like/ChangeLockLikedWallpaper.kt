/*
 * Removes the wallpaper from the repository's liked store when isDelete is true, and otherwise
 * saves it there.
 */
package com.valvobex.wallpaper.ui.my.like

import com.valvobex.wallpaper.data.model.Wallpaper

suspend fun WallpaperLikedViewModel.changeLockLikedWallpaper(isDelete: Boolean, wallpaper: Wallpaper) {
    if (isDelete) {
        wallpapersRepository.deleteLikedWallpaper(wallpaper)
    } else {
        wallpapersRepository.saveLikedWallpaper(wallpaper)
    }
}
