/*
 * Requests a page of mixed resources for the "glmore" key from the repository, starting at
 * viewModel.nextOffset with the given pageSize.
 */
package com.valvobex.wallpaper.ui.setas

import com.valvobex.wallpaper.data.apimodel.ApiWallpaper
import com.valvobex.wallpaper.data.model.Result
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.loadNewFeedItemsData(viewModel: SetWpSuccessViewModel, pageSize: Int): Result<ApiWallpaper> {
        return viewModel.wallpapersRepository.getMixResources(
            "glmore", viewModel.nextOffset, pageSize
        )
    }
