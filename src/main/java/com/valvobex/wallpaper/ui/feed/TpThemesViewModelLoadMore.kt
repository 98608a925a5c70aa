/*
 * Fetches the next page through the view model and appends it to the published feed, then clears
 * the loading-more flag.
 */
package com.valvobex.wallpaper.ui.feed

import com.valvobex.wallpaper.data.model.FeedLoadingMore
import com.valvobex.wallpaper.data.model.append
import kotlinx.coroutines.CoroutineScope

internal class TpThemesViewModelLoadMore(private val viewModel: TpThemesViewModel) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val newFeeds = viewModel.loadNewFeedItems(scope)
        val oldFeeds = viewModel.feedItemsData.value
        // Drops the loading-more placeholder before appending the next page
        viewModel.feedItemsData.value = if (oldFeeds.isNullOrEmpty()) {
            newFeeds
        } else {
            // List minus drops only the first FeedLoadingMore entry, and works on a copy before
            // appending.
            oldFeeds.minus(FeedLoadingMore).toMutableList().also {
                it.append(newFeeds)
            }
        }
        viewModel.loadingMore.value = false
    }
}
