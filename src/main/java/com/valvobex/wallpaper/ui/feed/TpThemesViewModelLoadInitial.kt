/*
 * Fetches the first page of feed items through the view model, publishing them when any arrive and
 * otherwise raising the messages flag.
 */
package com.valvobex.wallpaper.ui.feed

import kotlinx.coroutines.CoroutineScope

internal class TpThemesViewModelLoadInitial(private val viewModel: TpThemesViewModel) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val newFeeds = viewModel.loadNewFeedItems(scope).toMutableList()
        if (newFeeds.isEmpty()) {
            viewModel.messages.value = true
        } else {
            viewModel.feedItemsData.value = newFeeds
        }
        // Cleared on both branches, so the initial loading state always ends.
        viewModel.loadingInitial.value = false
    }
}
