/*
 * Loads the page at viewModel.nextOffset into mutableLiked, replacing an empty or null list
 * outright and otherwise merging into it, then sets mutableSetStatus to false.
 */
package com.valvobex.wallpaper.ui.setas

import com.valvobex.wallpaper.data.model.FeedLoadingMore
import com.valvobex.wallpaper.data.model.append
import com.valvobex.wallpaper.data.model.trim
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.loadMore(viewModel: SetWpSuccessViewModel) {
        val newFeedItems = viewModel.loadNewFeedItems(this, viewModel.nextOffset)
        val currentFeedItems = viewModel.mutableLiked.value
        val result = if (currentFeedItems.isNullOrEmpty()) {
            newFeedItems
        } else {
            (currentFeedItems - FeedLoadingMore + viewModel.pendingItems).toMutableList().let { mergedFeedItems ->
                mergedFeedItems.append(newFeedItems)
                viewModel.pendingItems.clear()
                // Whatever trim returns is held back in pendingItems for the next call.
                viewModel.pendingItems.addAll(mergedFeedItems.trim())
                mergedFeedItems
            }
        }
        viewModel.mutableLiked.value = result
        viewModel.mutableSetStatus.value = false
    }
