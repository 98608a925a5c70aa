/*
 * Listens to scrolling on the themes grid. When scrolling settles, it notifies the fragment and
 * queues a follow-up action for idle time. While the list scrolls near its end, it asks the themes
 * view model for the next page.
 */
package com.valvobex.wallpaper.icon.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvobex.wallpaper.misc.util.WallpaperUtils
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

class ThemeScrollListener(
    private val themesFragment: ThemesFragment,
    private val gridLayoutManager: GridLayoutManager
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Each check must pass in turn: the fragment is added, it is resumed, and there is no
            // remove-ads subscription; otherwise nothing runs.
            themesFragment.isAdded.takeIf { it }?.takeIf { themesFragment.isResumed }
                ?.takeIf { !SubscriptionStateHelper.isRemoveAdsSubscribed() }?.let {
                    themesFragment.onScrollIdle(recyclerView)
                    WallpaperUtils.runWhenIdle { FragmentAction(themesFragment, 1).invoke() }
                }
        }
    }

    /**
     * With 6 children, last visible position 14 and 20 items, 6 + 14 ≥ 20, so loadMore runs; this
     * happens on every scroll callback that meets the test.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Near the end of the list: ask for the next page.
        if (gridLayoutManager.childCount + gridLayoutManager.findLastVisibleItemPosition()
            >= gridLayoutManager.itemCount
        ) {
            themesFragment.themesViewModel.loadMore()
        }
    }

}
