/*
 * Saves a wallpaper to the repository's history; as a suspend wrapper it must be called from a
 * coroutine.
 */
package com.valvobex.wallpaper.ui.detail

import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.source.WallpapersRepository

internal suspend fun saveUnlockedWallpaperHistory(
    repository: WallpapersRepository,
    wallpaper: Wallpaper
) {
    repository.saveWallpaperHistory(wallpaper)
}
