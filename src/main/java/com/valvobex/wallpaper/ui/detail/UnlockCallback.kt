/*
 * Routes ad events to an UnlockDialog, with behaviour chosen by mode: 0 handles the dialog's
 * native ad and 1 handles the rewarded unlock ad. In mode 0, a loaded native ad is shown in the
 * dialog and a failure hides the ad area; the native slot is released in both cases. In mode 1, a
 * loaded ad is shown, a reward sets the dialog's adUnlocked flag, and closing the ad either posts
 * the unlock result and dismisses the dialog or brings back the OK button.
 */
package com.valvobex.wallpaper.ui.detail

import adcallback.AdCallback2
import com.valvobex.wallpaper.misc.ad.AdId
import ads.AdRegistry
import android.widget.Toast
import androidx.core.os.bundleOf
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.misc.ad.AdPlacement
import app.util.z_2
import views.gone
import views.visible

class UnlockCallback(
    private val fragment: UnlockDialog,
    private val mode: Int
) : AdCallback2() {
    override fun onAdLoaded(oid: String) {
        when (mode) {
            0 -> {
                AdRegistry.slots.firstOrNull { it.oid == "WPUnlockpopnative" }?.release()
                // The slot has already been released by this point, so when the dialog is detached
                // or paused the ad is simply not shown.
                if (!fragment.isAdded || fragment.isResumed.not()) return
                fragment.showApplyState()
            }
            else -> {
                val activity = fragment.activity ?: return
                if (com.bumptech.glide.AppHelpers.isActivityDestroyed(activity) || activity.isFinishing || !fragment.isAdded) return
                // Shows the rewarded ad only while the host activity is alive; the flow then
                // continues in onAdRewarded and onAdClosed.
                AdPlacement.AD_COINS_REWARD.showIfConnected(activity, true)
            }
        }
    }

    override fun onAdFailed(oid: String, errorMsg: String) {
        when (mode) {
            0 -> {
                super.onAdFailed(oid, errorMsg)
                AdRegistry.slots.firstOrNull { it.oid == "WPUnlockpopnative" }?.release()
                if (fragment.isAdded && fragment.isResumed) {
                    fragment.binding.adLayout.gone()
                    fragment.binding.spaceAd.gone()
                }
            }
            else -> {
                super.onAdFailed(oid, errorMsg)
                if (!fragment.isAdded || fragment.activity == null || fragment.context == null) return
                // Brings back the OK button and hides the spinner that the click handler swapped
                // in, so the user can try again.
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.retry_later), Toast.LENGTH_LONG).show()
                fragment.binding.tvOk.visible()
                fragment.binding.progressLoading.gone()
            }
        }
    }

    override fun onAdRewarded(oid: String, adId: AdId) {
        when (mode) {
            1 -> {
                super.onAdRewarded(oid, adId)
                // This only records the reward; the dialog is dismissed later, in onAdClosed, once
                // the ad screen is gone.
                fragment.adUnlocked = true
            }
            else -> super.onAdRewarded(oid, adId)
        }
    }

    override fun onAdClosed(oid: String) {
        when (mode) {
            1 -> {
                super.onAdClosed(oid)
                if (z_2.H(fragment)) return
                // Sends true under the key wallpaper_unlock_request through the parent fragment
                // manager, then dismisses while allowing state loss, because this can run after
                // the fragment's state has been saved.
                if (fragment.adUnlocked) {
                    fragment.parentFragmentManager.setFragmentResult(
                        "wallpaper_unlock_request",
                        bundleOf("wallpaper_unlock_result" to true)
                    )
                    fragment.dismissAllowingStateLoss()
                } else if (fragment.isAdded && !fragment.isRemoving) {
                    fragment.binding.tvOk.visible()
                    fragment.binding.progressLoading.gone()
                }
            }
            else -> {
                super.onAdClosed(oid)
            }
        }
    }
}
