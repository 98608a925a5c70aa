/*
 * Requests wallpapers from the repository, passing the view model's current page and next offset,
 * plus a fixed 30.
 */
package com.valvobex.wallpaper.ui.feed

import com.valvobex.wallpaper.data.apimodel.ApiWallpaper
import com.valvobex.wallpaper.data.model.Result

internal class TpThemesViewModelWallpapersRequest(private val viewModel: TpThemesViewModel) {

    suspend operator fun invoke(): Result<ApiWallpaper> =
        viewModel.wallpapersRepository.getWallpapers(
            viewModel.page, viewModel.nextOffset, 30,
        )
}
