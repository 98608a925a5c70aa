/*
 * Routes a wallpaper click to either an unlock-required event or an apply event on the adapter's
 * view model. Subscribers always go straight to apply, and for everyone else the
 * unlock_process_test remote flag decides.
 */
package com.valvobex.wallpaper.ui.setas

import com.bumptech.glide.cachedFlagF
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import com.valvobex.wallpaper.ValueHolder as Event
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

private class SetWpSuccessUnlockListener(val adapter: SetWpSuccessAdapter) : (Wallpaper) -> Unit {
    override fun invoke(wallpaper: Wallpaper) {
        //点击从这进来, 没解锁走解锁流程, 解锁了直接尝试应用
        if (!SubscriptionStateHelper.isSubscribed()) {
            // the remote flag is read once and cached
            val unlockProcessTest = cachedFlagF ?: RemoteConfigHelper.remoteConfig.getBoolean("unlock_process_test").also { cachedFlagF = it }
            // When the flag is false, a non-subscriber gets the unlock event, and the return skips
            // the apply below.
            if (!unlockProcessTest) {
                adapter.viewModel.unlockRequiredEvent.value = Event(wallpaper)
                return
            }
        }
        adapter.viewModel.applyEvent.value = Event(wallpaper)
    }

}
