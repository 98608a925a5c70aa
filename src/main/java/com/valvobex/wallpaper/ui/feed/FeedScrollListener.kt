/*
 * Drives paging and ad placement for a feed grid from scroll events. While scrolling near the end,
 * and only if no first-page or next-page load is running and more pages remain, it appends a
 * FeedLoadingMore placeholder. It then fetches the next page in the view model's scope, swaps the
 * placeholder for the new items and clears the loadingMore flag. When scrolling stops, it inserts
 * native ads and queues an ad display for idle time, unless the remove-ads subscription is active.
 * The kind picks the host type (0 is TpThemesFragment, anything else is WallpapersFragment), and
 * the cast fails if the host does not match.
 */
package com.valvobex.wallpaper.ui.feed

import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import base.BaseFragment
import com.valvobex.wallpaper.data.model.FeedLoadingMore
import com.valvobex.wallpaper.misc.util.WallpaperUtils
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

import kotlinx.coroutines.launch

/**
 * Shares one scroll listener type between the themes grid and the wallpapers grid; the kind field
 * decides which branch runs.
 */
class FeedScrollListener : RecyclerView.OnScrollListener {
    val host: BaseFragment
    val layoutManager: GridLayoutManager
    val kind: Int

    constructor(
        layoutManager: GridLayoutManager,
        host: BaseFragment,
        kind: Int
    ) : super() {
        this.kind = kind
        this.layoutManager = layoutManager
        this.host = host
    }

    override fun onScrolled(
        rv: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        val fragment = host
        val lm = layoutManager
        when (kind) {
            0 -> {
                // Triggers about a screen before the end: with 20 items, 6 attached children and
                // last visible position 14, the sum is 20 ≥ 20, so a load starts.
                if (lm.childCount + lm.findLastVisibleItemPosition() >= lm.itemCount) {
                    val viewModel = (fragment as TpThemesFragment).viewModel
                    // No paging while the first page is still loading, since initFeed would
                    // overwrite the list when it finishes.
                    if (viewModel.loadingInitial.value != true) {
                        val loadingMore = viewModel.loadingMore
                        // Scroll callbacks repeat many times, so the loadingMore flag keeps a
                        // second request from starting. A nextOffset of -1 means the last response
                        // carried no offset, so no pages remain.
                        if (loadingMore.value != true && viewModel.nextOffset != -1) {
                            loadingMore.value = true
                            val feedItems = viewModel.feedItemsData
                            val current = feedItems.value
                            // The placeholder is only appended to a non-empty list, so an empty
                            // feed shows no loading row.
                            if (current != null && !current.isEmpty()) {
                                feedItems.value = current + FeedLoadingMore
                            }
                            viewModel.viewModelScope.launch {
                                val newItems = viewModel.loadNewFeedItems(this)
                                // Rereads the list after the suspension instead of reusing
                                // current, so changes made meanwhile (such as replaceItem) are
                                // kept, and drops the placeholder before appending.
                                val items = viewModel.feedItemsData.value.orEmpty()
                                    .filter { it !is FeedLoadingMore }
                                viewModel.feedItemsData.value = items + newItems
                                // Cleared even when the load returned nothing, so the next scroll
                                // near the end can try again.
                                viewModel.loadingMore.value = false
                            }
                        }
                    }
                }
            }

            else -> {
                // Same paging flow as kind 0, run against the WallpapersFragment view model.
                if (lm.childCount + lm.findLastVisibleItemPosition() >= lm.itemCount) {
                    val viewModel2 = (fragment as WallpapersFragment).viewModel
                    if (viewModel2.loadingInitial.value != true) {
                        val loadingMore = viewModel2.loadingMore
                        if (loadingMore.value != true && viewModel2.nextOffset != -1) {
                            loadingMore.value = true
                            val feedItems = viewModel2.feedItemsData
                            val current = feedItems.value
                            if (current != null && !current.isEmpty()) {
                                feedItems.value = current + FeedLoadingMore
                            }
                            viewModel2.viewModelScope.launch {
                                val newItems = viewModel2.loadNewFeedItems(this)
                                val items = viewModel2.feedItemsData.value.orEmpty()
                                    .filter { it !is FeedLoadingMore }
                                viewModel2.feedItemsData.value = items + newItems
                                viewModel2.loadingMore.value = false
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onScrollStateChanged(
        rv: RecyclerView,
        newState: Int
    ) {
        when (kind) {
            0 -> {
                // 0 is RecyclerView.SCROLL_STATE_IDLE; ads are only placed once the list has
                // stopped moving.
                if (newState == 0) {
                    val fragment = host as TpThemesFragment
                    // Skips ad work when the fragment is detached or not resumed, or when the user
                    // has the remove-ads subscription.
                    if (fragment.isAdded &&
                        fragment.isResumed &&
                        !SubscriptionStateHelper.isRemoveAdsSubscribed()
                    ) {
                        fragment.insertNativeAds(rv)
                        // Kind 1 of ThemesFragmentFunction0 shows the feed native ad through the
                        // fragment's activity, deferred until the main thread is idle.
                        WallpaperUtils.runWhenIdle {
                            ThemesFragmentFunction0(
                                fragment,
                                1
                            ).invoke()
                        }
                    }
                }
            }

            else -> {
                // Mirrors the kind 0 idle handling for the wallpapers grid.
                if (newState == 0) {
                    val fragment = host as WallpapersFragment
                    if (fragment.isAdded &&
                        fragment.isResumed &&
                        !SubscriptionStateHelper.isRemoveAdsSubscribed()
                    ) {
                        fragment.insertNativeAds(rv)
                        WallpaperUtils.runWhenIdle {
                            FeedDependencyProvider(
                                fragment,
                                1
                            ).invoke()
                        }
                    }
                }
            }
        }
    }

}
