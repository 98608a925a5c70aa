/*
 * Applies the repository's history and liked state to the current feed items, then writes the same
 * list back.
 */
package com.valvobex.wallpaper.ui.feed

import com.valvobex.wallpaper.data.model.updateStateFromHistory
import com.valvobex.wallpaper.data.model.updateStateFromLiked
import com.valvobex.wallpaper.data.model.Result

internal suspend fun WallpapersViewModel.refreshWallpaperStateTask() {
    // A null or empty feed returns before any repository call.
    val latestList = _feedItems.value ?: return
    if (latestList.isEmpty()) return
    val historyResult = wallpapersRepository.getWallpapersHistory()
    val likedResult = wallpapersRepository.getLikedWallpapers()
    // A result that is not Success is skipped, leaving that state as it was.
    if (historyResult is Result.Success) {
        latestList.updateStateFromHistory(historyResult.data)
    }
    if (likedResult is Result.Success) {
        latestList.updateStateFromLiked(likedResult.data)
    }
    _feedItems.value = latestList
}
