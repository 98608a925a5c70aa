/*
 * On each page selection, asks the adapter for the item at that position and publishes whether it
 * is not a ThemesFragment as the main-page-visible flag. An exception there leaves the item null,
 * which counts as not the themes page. It then republishes the stored coins entry guide value,
 * forced to false while remove-ads is subscribed.
 */
package com.valvobex.wallpaper.ui.main

import androidx.viewpager.widget.ViewPager
import com.valvobex.wallpaper.icon.fragment.ThemesFragment
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import app.databinding.MainActivityBinding

class MainPageChangeListener(val fragment: MainFragment) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        var item: Any? = null
        try {
            val adapter = (fragment.binding as MainActivityBinding).viewPager.adapter
            if (adapter != null) {
                item = adapter.instantiateItem((fragment.binding as MainActivityBinding).viewPager, position)
            }
        } catch (e: Exception) {
            // The page is treated as not being the themes page
        }
        val mainPageVisible = item !is ThemesFragment
        val viewModel = fragment.viewModel()
        viewModel.mainPageVisibleEvent.value = mainPageVisible
        viewModel.coinsEntryGuideEvent.value =
            if (SubscriptionStateHelper.isRemoveAdsSubscribed()) false else viewModel.coinsEntryGuideSuppressed
    }
}
