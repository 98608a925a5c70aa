package com.valvobex.wallpaper.icon.ui

import com.bumptech.glide.AppHelpers
import app.databinding.ThemeDetailBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class TabRefreshCollector(val activity: TpThemeDetailActivity) : FlowCollector<Boolean> {
    /**
     * The emitted value is ignored; every emission triggers a refresh.
     */
    override suspend fun emit(value: Boolean) {
        refreshTabs()
    }

    // Restyles the tabs for the current page after a short delay
    suspend fun refreshTabs() {
        // Waits 200 ms before reading currentItem; restyling is skipped when AppHelpers.isActivityDestroyed(activity)
        // returns true.
        delay(200L)
        if (!AppHelpers.isActivityDestroyed(activity)) {
            activity.updateTabViews(
                (activity.binding as ThemeDetailBinding).tabLayout,
                (activity.binding as ThemeDetailBinding).viewPager.currentItem
            )
        }
    }
}
