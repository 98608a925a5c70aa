/*
 * Loads the next feed page and appends it to the current items after removing the loading-more
 * placeholder, then clears the loading-more flag.
 */
package com.valvobex.wallpaper.ui.feed

import com.valvobex.wallpaper.data.model.append
import com.valvobex.wallpaper.data.model.FeedLoadingMore
import kotlinx.coroutines.CoroutineScope

internal suspend fun WallpapersViewModel.loadMoreBlock(scope: CoroutineScope) {
    val result = loadNewFeedItems(scope)
    val currentItems = feedItems.value
    // Drop the "loading more" placeholder before appending the new page
    val newFeedItems = if (currentItems.isNullOrEmpty()) {
        result
    } else {
        // minus removes only the first FeedLoadingMore entry in the list.
        currentItems.minus(FeedLoadingMore).toMutableList().apply {
            append(result)
        }
    }
    feedItems.value = newFeedItems
    loadMoreState.value = false
}
