/*
 * Fetches liked wallpapers from the view model's repository and returns the repository's Result
 * unchanged.
 */
package com.valvobex.wallpaper.ui.feed

import com.valvobex.wallpaper.data.model.LikedWallpaper
import com.valvobex.wallpaper.data.model.Result

internal suspend fun WallpapersViewModel.likedTask(): Result<LikedWallpaper> {
    return wallpapersRepository.getLikedWallpapers()
}
