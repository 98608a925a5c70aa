package com.valvobex.wallpaper.ui.feed

import com.valvobex.wallpaper.ValueHolder
import kotlinx.coroutines.CoroutineScope

private suspend fun WallpapersViewModel.loadInitialBlock(scope: CoroutineScope) {
    val result = loadNewFeedItems(scope).toMutableList()
    // An empty result posts the empty state and leaves the feed untouched; loading clears on both paths.
    if (result.isEmpty()) {
        _emptyState.value = ValueHolder(true)
    } else {
        _feedItems.value = result
    }
    _loading.value = false
}
