package com.valvobex.wallpaper.ui.setas

import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

/**
 * Kind 0 routes the click by subscription and the unlock_process_test flag. Any other kind always
 * goes to mutableFeedItems.
 */
class WallpaperClickHandler(val adapter: SetWpSuccessAdapter, val kind: Int) : Function1<Wallpaper, Unit> {

    override fun invoke(wp: Wallpaper) {
        when (kind) {
            0 -> {
                val subscribed = SubscriptionStateHelper.isRemoveAdsSubscribed()
                // The "unlock_process_test" flag is read once and then cached.
                if (subscribed || (c_2.f ?: d_2.V("unlock_process_test").also { c_2.f = it })) {
                    adapter.viewModel.mutableFeedItems.setValue(ValueHolder(wp))
                } else {
                    adapter.viewModel.mutableWallpapers.setValue(ValueHolder(wp))
                }
            }
            else -> {
                adapter.viewModel.mutableFeedItems.setValue(ValueHolder(wp))
            }
        }
    }
}
