package com.valvobex.wallpaper.ui.setas

import com.bumptech.glide.cachedFlagF
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper

/**
 * Kind 0 routes the click by subscription and the unlock_process_test flag. Any other kind always
 * goes to applyEvent.
 */
class WallpaperClickHandler(val adapter: SetWpSuccessAdapter, val kind: Int) : Function1<Wallpaper, Unit> {

    override fun invoke(wp: Wallpaper) {
        when (kind) {
            0 -> {
                val subscribed = SubscriptionStateHelper.isRemoveAdsSubscribed()
                // The "unlock_process_test" flag is read once and then cached.
                if (subscribed || (cachedFlagF ?: RemoteConfigHelper.remoteConfig.getBoolean("unlock_process_test").also { cachedFlagF = it })) {
                    adapter.viewModel.applyEvent.setValue(ValueHolder(wp))
                } else {
                    adapter.viewModel.unlockRequiredEvent.setValue(ValueHolder(wp))
                }
            }
            else -> {
                adapter.viewModel.applyEvent.setValue(ValueHolder(wp))
            }
        }
    }
}
