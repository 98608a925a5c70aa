package com.valvobex.wallpaper.ui.feed

import com.valvobex.wallpaper.ValueHolder
import kotlinx.coroutines.CoroutineScope

internal suspend fun WallpapersViewModel.loadInitialBlock(scope: CoroutineScope) {
    val result = loadNewFeedItems(scope).toMutableList()
    // The cross-promotion row (remote "feed_promotion") heads the first page of the mixed home
    // feed (category 60) when it has cards.
    if (category == 60 && result.isNotEmpty()) {
        val promotion = wallpapersRepository.getPromotionFeedItem()
        if (!promotion.contents.isNullOrEmpty()) {
            result.add(0, promotion)
        }
    }
    // An empty result posts the empty state and leaves the feed untouched; loading clears on both paths.
    if (result.isEmpty()) {
        _emptyState.value = ValueHolder(true)
    } else {
        _feedItems.value = result
    }
    _loading.value = false
}
