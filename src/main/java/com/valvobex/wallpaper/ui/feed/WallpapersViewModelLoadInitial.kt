package com.valvobex.wallpaper.ui.feed

import kotlinx.coroutines.CoroutineScope

private suspend fun WallpapersViewModel.loadInitialBlock(scope: CoroutineScope) {
    val result = loadNewFeedItems(scope).toMutableList()
    // An empty result sets emptyData and leaves feedItems untouched; loading clears on both paths.
    if (result.isEmpty()) {
        emptyData.value = true
    } else {
        feedItems.value = result
    }
    loading.value = false
}
