/*
 * Fetches liked wallpapers straight from the view model's repository and passes its Result back
 * unchanged, success or failure.
 */
package com.valvobex.wallpaper.ui.setas

import com.valvobex.wallpaper.data.model.LikedWallpaper
import com.valvobex.wallpaper.data.model.Result
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.loadNewFeedItemsLikedTask(viewModel: SetWpSuccessViewModel): Result<LikedWallpaper> {
        return viewModel.wallpapersRepository.getLikedWallpapers()
    }
