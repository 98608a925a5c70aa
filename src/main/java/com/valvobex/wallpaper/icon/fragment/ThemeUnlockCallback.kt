/*
 * Ad callbacks for the theme unlock screen, with behaviour picked by the mode given at
 * construction. Mode 0 serves the native ad: a failure hides the ad layout, and a load shows the
 * ad if the fragment is resumed. Other modes serve the rewarded ad. A failure shows a toast and
 * restores the unlock button, and a load shows the ad if the activity is still alive. Only mode 1
 * acts on a reward: it saves the unlock and sets the view model to APPLY.
 */
package com.valvobex.wallpaper.icon.fragment

import android.widget.Toast
import androidx.core.os.bundleOf
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.icon.model.ApplyStatus
import com.valvobex.wallpaper.icon.model.UnlockManager
import com.valvobex.wallpaper.icon.viewmodel.ApplyViewModel
import com.valvobex.wallpaper.misc.ad.AdPlacement.Companion.AD_COINS_REWARD as RewardAdPlacement
import com.valvobex.wallpaper.misc.report.ReportEvents
import ads.AdRegistry
import adcallback.AdCallback2
import com.valvobex.wallpaper.misc.ad.AdId
import views.gone
import views.visible

class ThemeUnlockCallback internal constructor(
    private val fragment: ThemeUnlockFragment,
    private val mode: Int
) : AdCallback2() {

    override fun onAdFailed(oid: String, errorMsg: String) {
        when (mode) {
            0 -> {
                super.onAdFailed(oid, errorMsg)
                fragment.binding.adLayout.gone()
            }
            else -> {
                super.onAdFailed(oid, errorMsg)
                // The toast and view changes run only while the fragment is attached, which keeps
                // requireContext from throwing.
                if (fragment.isAdded && fragment.activity != null && fragment.context != null) {
                    Toast.makeText(
                        fragment.requireContext(),
                        fragment.getString(R.string.ad_theme_toast),
                        Toast.LENGTH_LONG
                    ).show()
                    fragment.binding.tvUnlock.visible()
                    fragment.binding.progressBar.gone()
                }
            }
        }
    }

    override fun onAdLoaded(oid: String) {
        when (mode) {
            // A load that arrives while the fragment is not added and resumed is ignored. After
            // the ad is shown, the "unlock_native" slot is released.
            0 -> if (fragment.isAdded && fragment.isResumed) {
                fragment.showNativeAd()
                AdRegistry.slots.firstOrNull { it.oid == "unlock_native" }?.release()
            }
            else -> {
                fragment.activity?.let { activity ->
                    if (!com.bumptech.glide.AppHelpers.isActivityDestroyed(activity) && !activity.isFinishing && fragment.isAdded) {
                        RewardAdPlacement.showIfConnected(activity, true)
                    }
                }
            }
        }
    }

    override fun onAdRewarded(oid: String, adId: AdId) {
        when (mode) {
            1 -> {
                super.onAdRewarded(oid, adId)

                fragment.wallpaper?.let { wallpaper ->
                    val resultKey: String = if (fragment.type == "w_theme_chat") {
                        "chat"
                    } else if (fragment.type == "w_theme_lockscreen") {
                        "0"
                    } else {
                        "1"
                    }

                    val viewModel: ApplyViewModel = fragment.viewModel
                    val key = wallpaper.key
                    // resultKey is never empty, so the unlock is saved only when the wallpaper has
                    // a non-empty key. The report event is logged either way.
                    if (!key.isNullOrEmpty() && resultKey.isNotEmpty()) {
                        UnlockManager.setUnlockStatus(key, resultKey, true)
                        viewModel.applyStatus.value = ValueHolder(ApplyStatus.APPLY)
                    }
                    ReportEvents.logLayoutItemWithExtra(fragment.type, "unlock", bundleOf(
                        "name" to fragment.wallpaper?.title
                    ))
                }
                // The reward slot is released after every mode 1 reward, even when the fragment
                // has no wallpaper.
                AdRegistry.slots.firstOrNull { it.oid == "ad_coins_reward" }?.release()
            }
            else -> super.onAdRewarded(oid, adId)
        }
    }
}
