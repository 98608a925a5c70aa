/*
 * Decides where a tap on a feed wallpaper goes. For kind 0, a non-subscriber is sent to the unlock
 * flow unless the "unlock_process_test" remote switch is on. Subscribers, and every other kind, go
 * straight to the preview. Each route is posted on feedViewModel as an Event that wraps the tapped
 * wallpaper.
 */
package com.valvobex.wallpaper.ui.feed

import com.valvobex.wallpaper.ValueHolder as Event
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper

class WallpaperClickCallback(
    val owner: FeedAdapter,
    val kind: Int,
) : Function1<Wallpaper, Unit> {
    override fun invoke(wallpaper: Wallpaper): Unit {
        when (kind) {
            0 -> {
                val subscribed = SubscriptionStateHelper.isSubscribed()
                if (!subscribed) {
                    // Cached value of the "unlock_process_test" switch
                    val cached = com.bumptech.glide.cachedFlagF
                    val unlockProcessTest: Boolean
                    // The remote value is read only on the first tap while cachedFlagF is null,
                    // and later taps reuse it. For example, if the first read gives false, false
                    // is cached and every later tap by a non-subscriber opens the unlock screen.
                    if (cached != null) {
                        unlockProcessTest = cached
                    } else {
                        unlockProcessTest = RemoteConfigHelper.remoteConfig.getBoolean("unlock_process_test")
                        com.bumptech.glide.cachedFlagF = unlockProcessTest
                    }
                    if (!unlockProcessTest) {
                        owner.feedViewModel.showUnlockEvent.setValue(Event(wallpaper))
                        return
                    }
                }
                owner.feedViewModel.openPreviewEvent.setValue(Event(wallpaper))
            }

            else -> owner.feedViewModel.openPreviewEvent.setValue(Event(wallpaper))
        }
    }
}
