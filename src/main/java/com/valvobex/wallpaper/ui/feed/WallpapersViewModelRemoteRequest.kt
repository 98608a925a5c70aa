/*
 * Requests a mixed page of 30 resources under the key "glhome", starting at nextOffset.
 */
package com.valvobex.wallpaper.ui.feed

import com.valvobex.wallpaper.data.apimodel.ApiWallpaper
import com.valvobex.wallpaper.data.model.Result

internal suspend fun WallpapersViewModel.remoteRequest(): Result<ApiWallpaper> {
        return wallpapersRepository.getMixResources("glhome", nextOffset, 30)
    }
