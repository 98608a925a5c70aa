/*
 * Collects the icon list flow for ChangeIconFragment: each emitted list hides the loading
 * indicators, replaces the adapter's items and recomputes whether the unlock control is visible.
 */
package com.valvobex.wallpaper.icon.fragment

import com.valvobex.wallpaper.icon.model.IconData
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import kotlinx.coroutines.flow.FlowCollector
import views.setGone

class IconListCollector(val f: ChangeIconFragment) : FlowCollector<List<IconData>> {

    override suspend fun emit(value: List<IconData>) {
        if (app.util.z_2.H(f)) {
            return
        }
        with(f.binding) {
            process.setGone()
            progressBar.setGone()

            f.adapter.setItems(value)

            // all is true for an empty list, so an empty VIP list hides the unlock control as
            // though every item were unlocked.
            val showUnlock = f.vip && value.all {
                it.unlock
            }
            f.setUnlockVisible((f.vip && (!SubscriptionStateHelper.isRemoveAdsSubscribed())) && !showUnlock)

        }
    }
}
