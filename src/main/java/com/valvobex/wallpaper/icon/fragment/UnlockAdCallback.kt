/*
 * Handles ad lifecycle callbacks for a theme unlock fragment, and mode selects the behaviour. In
 * mode 0 the callbacks only report load state to the theme view model and reload the native slot.
 * In other modes a failure shows a network-error toast, and a load fetches the coins reward ad.
 * Only mode 1 acts on a reward: it records per-type unlock progress, logs a report event and
 * reloads the reward slot. Before each UI update the callback checks that the fragment is still
 * attached or not being removed, because callbacks can arrive after it has left.
 */
package com.valvobex.wallpaper.icon.fragment

import ads.AdRegistry
import adcallback.AdCallback2
import com.valvobex.wallpaper.misc.ad.AdId
import android.os.Bundle
import android.widget.Toast
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.misc.ad.AdPlacement
import com.valvobex.wallpaper.misc.report.ReportEvents
import views.setGone
import views.setVisible
import app.utils.SPUtils

class UnlockAdCallback(
    private val fragment: TpThemeUnlockFragment,
    private val mode: Int,
) : AdCallback2() {
    override fun onAdFailed(oid: String, errorMsg: String) {
        super.onAdFailed(oid, errorMsg)
        if (mode == 0) {
            // The view model is not updated for a fragment that is being removed.
            if (!fragment.isRemoving) {
                fragment.themeViewModel.setAdLoaded(false)
            }
        } else {
            // Returns unless the fragment is added and has both an activity and a context, since
            // requireContext and getString throw on a detached fragment.
            if (!(fragment.isAdded && fragment.activity != null && fragment.context != null)) {
                return
            }
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.error_network), Toast.LENGTH_LONG).show()
            // Shows the unlock button again and hides the loading indicator.
            fragment.binding10.unlockAd.setVisible()
            fragment.binding10.progressLoading.setGone()
        }
    }

    override fun onAdLoaded(oid: String) {
        if (mode == 0) {
            if (!fragment.isRemoving) {
                fragment.themeViewModel.setAdLoaded(true)
                // Only the first slot whose oid is "ThemeUnlockNative" loads again, once an ad
                // has loaded.
                AdRegistry.slots.firstOrNull { it.oid == "ThemeUnlockNative" }?.load()
            }
        } else {
            val context = fragment.activity
            // The reward ad loads only into an activity that is neither destroyed nor finishing,
            // with the fragment still added.
            if (context != null && !com.bumptech.glide.AppHelpers.isActivityDestroyed(context) && !context.isFinishing && fragment.isAdded) {
                AdPlacement.AD_COINS_REWARD.load(context)
            }
        }
    }

    override fun onAdRewarded(oid: String, adId: AdId) {
        super.onAdRewarded(oid, adId)
        if(mode == 1){
            val theme = fragment.theme
            if (theme != null) {
                val type = fragment.type
                // The url depends on type: widget takes the theme key, icon the icon content key,
                // and wallpaper the image url; an unknown type leaves it empty, which skips the
                // progress recording below.
                fragment.url = when (type) {
                    "widget" -> theme.key
                    "icon" -> theme.iconContent?.key.toString()
                    "wallpaper" -> theme.wallContent?.imageUrl.toString()
                    else -> ""
                }

                // Record the unlock progress for the rewarded theme
                val viewModel = fragment.iconViewModel
                val key = theme.key
                val url = fragment.url
                val unlockType = fragment.type
                // Progress is recorded only when both the theme key and the url are non-empty.
                if (!key.isNullOrEmpty() && url.isNotEmpty()) {
                    val unlockEvent = viewModel.unlockEvent
                    when (unlockType) {
                        "wallpaper" -> {
                            // A wallpaper unlocks on its first reward, and its counter is posted
                            // unchanged.
                            SPUtils.putBoolean("theme_unlock$url", true)
                            unlockEvent.setValue(ValueHolder(viewModel.wallpaperUnlockTimes))
                        }
                        "icon" -> {
                            // An icon reward only increments its counter and stores it under
                            // timesKey plus icon; nothing here marks the theme unlocked.
                            viewModel.iconUnlockTimes++
                            SPUtils.putInt(viewModel.timesKey + "icon", viewModel.iconUnlockTimes)
                            unlockEvent.setValue(ValueHolder(viewModel.iconUnlockTimes))
                        }
                        "widget" -> {
                            viewModel.widgetUnlockTimes++
                            SPUtils.putInt(viewModel.timesKey + "widget", viewModel.widgetUnlockTimes)
                            // A widget theme unlocks when the count reaches exactly 5: for
                            // example, the fifth reward takes the count from 4 to 5 and writes the
                            // flag, while later rewards count past 5 without writing it again.
                            if (viewModel.widgetUnlockTimes == 5) {
                                SPUtils.putBoolean("theme_unlock$url", true)
                            }
                            unlockEvent.setValue(ValueHolder(viewModel.widgetUnlockTimes))
                        }
                    }
                }
                // The report event is logged for every rewarded theme, whether or not progress was
                // recorded.
                val bundle = Bundle()
                bundle.putString("name",fragment.theme?.title)
                bundle.putString("tab",fragment.tab)
                bundle.putString("sub_type",fragment.type)
                bundle.putString("click_source","unlockpop")
                ReportEvents.logLayoutItemWithExtra("theme_ad","finish",bundle)
            }
            // The reward slot reloads even when the fragment has no theme.
            AdRegistry.slots.firstOrNull { it.oid == "ad_coins_reward" }?.load()

        }
    }
}
