/*
 * Runs the reward-ad flow for one widget item in a ThemeDetailWidgetFragment. onAdRewarded sets
 * the rewarded flag, and onAdClosed (only while the activity is not finishing) or onAdFailed reads
 * it. If the flag is set, they unlock the widget, refresh its adapter row, show its detail and add
 * it to the library in three sizes; otherwise they only clear the selection. In both cases they
 * ask the "ad_coins_reward" slot to load again, and onAdLoaded then shows that placement.
 */
package com.valvobex.wallpaper.widget.fragment

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.valvobex.wallpaper.misc.ad.AdId
import adcallback.AdCallback2
import ads.AdRegistry
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.misc.ad.AdPlacement
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize
import kotlinx.coroutines.launch

class AdRewardCallback(
    val activity: FragmentActivity,
    val fragment: ThemeDetailWidgetFragment,
    val widgetInfo: WidgetInfo,
    val position: Int,
    val kind: Int
) : AdCallback2() {
    /**
     * Set only by onAdRewarded, so the reward must arrive before the close or failure callback for
     * the widget to unlock.
     */
    var rewarded = false
    override fun onAdClosed(oid: String) {
        super.onAdClosed(oid)
        // When the activity is finishing, everything below is skipped, including the unlock and
        // the slot reload.
        if (!activity.isFinishing) {
            if (rewarded) {
                ThemeDetailWidgetFragment.reportAdFinish(fragment)
                WidgetManager.unlockWidget(widgetInfo)
                // Setting selectedPosition to -1 and then notifying the row at position redraws
                // that item without a selection.
                fragment.widgetAdapter.selectedPosition = -1
                fragment.widgetAdapter.notifyItemChanged(position)
                fragment.showWidgetDetail(widgetInfo)
                fragment.updateBannerVisibility()
                // The same widgetInfo is added for SMALL, MEDIUM and LARGE, passing 24 for SMALL
                // and 28 for the other two.
                WidgetManager.addWidgetToLibrary(
                    WidgetSize.SMALL,
                    widgetInfo,
                    24
                )
                WidgetManager.addWidgetToLibrary(
                    WidgetSize.MEDIUM,
                    widgetInfo,
                    28
                )
                WidgetManager.addWidgetToLibrary(
                    WidgetSize.LARGE,
                    widgetInfo,
                    28
                )
                fragment.lifecycleScope.launch { }
            } else {
                fragment.widgetAdapter.selectedPosition = -1
                fragment.widgetAdapter.notifyItemChanged(position)
            }
            // The slot is found by its oid; if none matches, firstOrNull gives null and nothing is
            // loaded.
            AdRegistry.slots.firstOrNull { it.oid == "ad_coins_reward" }?.load()
        }
    }

    /**
     * Unlike onAdClosed, this path has no isFinishing check, and the toast shows even when the
     * reward was earned.
     */
    override fun onAdFailed(oid: String, errorMsg: String) {
        Toast.makeText(
            activity,
            R.string.ad_failed,
            Toast.LENGTH_SHORT
        ).show()
        if (rewarded) {
            ThemeDetailWidgetFragment.reportAdFinish(fragment)
            WidgetManager.unlockWidget(widgetInfo)
            fragment.widgetAdapter.selectedPosition = -1
            fragment.widgetAdapter.notifyItemChanged(position)
            fragment.showWidgetDetail(widgetInfo)
            fragment.updateBannerVisibility()
            WidgetManager.addWidgetToLibrary(
                WidgetSize.SMALL,
                widgetInfo,
                24
            )
            WidgetManager.addWidgetToLibrary(
                WidgetSize.MEDIUM,
                widgetInfo,
                28
            )
            WidgetManager.addWidgetToLibrary(
                WidgetSize.LARGE,
                widgetInfo,
                28
            )
            fragment.lifecycleScope.launch { }
        } else {
            fragment.widgetAdapter.selectedPosition = -1
            fragment.widgetAdapter.notifyItemChanged(position)
        }
        AdRegistry.slots.firstOrNull { it.oid == "ad_coins_reward" }?.load()
    }

    /**
     * Each completed load leads straight to showing the coins-reward placement.
     */
    override fun onAdLoaded(oid: String) {
        activity?.let {
            AdPlacement.AD_COINS_REWARD.showIfConnected(it, true)
        }
    }

    override fun onAdShown(oid: String, adId: AdId) {
        super.onAdShown(oid, adId)
    }

    override fun onAdRewarded(oid: String, adId: AdId) {
        super.onAdRewarded(oid, adId)
        // Only records the reward; the unlock itself waits for onAdClosed or onAdFailed.
        rewarded = true
    }
}
