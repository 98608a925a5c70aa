/*
 * Delegates to the view model's repository for the wallpaper history and returns its Result
 * unchanged, adding no handling.
 */
package com.valvobex.wallpaper.ui.setas

import com.valvobex.wallpaper.data.model.History
import com.valvobex.wallpaper.data.model.Result
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.loadNewFeedItemsHistoryTask(viewModel: SetWpSuccessViewModel): Result<History> {
            return viewModel.wallpapersRepository.getWallpapersHistory()
        }
