/*
 * Fetches wallpaper history from the view model's repository and returns its Result unchanged.
 */
package com.valvobex.wallpaper.ui.feed

import com.valvobex.wallpaper.data.model.History
import com.valvobex.wallpaper.data.model.Result

internal suspend fun WallpapersViewModel.historyTask(): Result<History> {
    return wallpapersRepository.getWallpapersHistory()
}
