package com.valvobex.wallpaper.ui.feed

import com.valvobex.wallpaper.data.apimodel.ApiWallpaper
import com.valvobex.wallpaper.data.model.Result

internal suspend fun WallpapersViewModel.remoteRequestPage(): Result<ApiWallpaper> {
    // Requests 30 items starting at nextOffset, keyed by the page key.
    return wallpapersRepository.getWallpapers(page, nextOffset, 30)
}
