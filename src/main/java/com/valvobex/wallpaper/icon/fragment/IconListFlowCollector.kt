/*
 * Receives each icon list emitted for the theme icon screen and hides the loading view. It hands
 * the list to the adapter and resets the select-all label for non-subscribers. It then updates the
 * fragment's VIP and locked-icon state.
 */
package com.valvobex.wallpaper.icon.fragment

import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.model.IconData
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import app.databinding.FragmentThemeIconBinding
import views.gone
import kotlinx.coroutines.flow.FlowCollector

class IconListFlowCollector(
    private val fragment: ThemeIconFragment
) : FlowCollector<List<IconData>> {
    override suspend fun emit(value: List<IconData>) {
        fragment.viewBinding.process.gone()
        fragment.adapter!!.run {
            setList(value)
            if (!SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                (fragment.binding as FragmentThemeIconBinding).tvSelectAll.text =
                    fragment.getString(R.string.text_select_all)
            }
            fragment.apply {
                // With unlock checks off, every icon counts as unlocked. An empty list also gives
                // true, because all returns true when there are no elements.
                val noUnlockIcon = if (!needUnlockCheck) {
                    true
                } else {
                    value.all { it.unlock }
                }
                // For example, with needUnlockCheck on, a non-subscriber and icons [unlocked,
                // locked], the result is updateState(true, true).
                val showNeedVip =
                    needUnlockCheck && !SubscriptionStateHelper.isRemoveAdsSubscribed()
                updateState(
                    showNeedVip,
                    !noUnlockIcon
                )
            }
        }
    }
}
