/*
 * Routes ad lifecycle events from one AdCallback2 to one of three screens, chosen by kind: 0
 * drives the WallpaperDetailNewActivity reward-unlock flow, 1 drives the
 * DialogWallpaperNewSetAsFragment native ad area, and any other value drives NewPreDownFragment's
 * unlock state. The owner is cast to the type its kind expects, so a mismatched pair throws
 * ClassCastException on the first event. For kind 0, onAdRewarded sets the activity's isLoaded
 * flag, and the later onAdClosed reads that flag to report the finished unlock and maybe open the
 * set-as dialog.
 */
package com.valvobex.wallpaper.ui.detail

import com.valvobex.wallpaper.misc.ad.AdId
import adcallback.AdCallback2
import ads.AdRegistry
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.misc.ad.AdPlacement
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import kotlinx.coroutines.launch
import app.utils.SPUtils
import views.gone

class DetailAdCallback(
    val owner: Any,
    val kind: Int,
) : AdCallback2() {

    override fun onAdClosed(oid: String) {
        when (kind) {
            0 -> {
                super.onAdClosed(oid)
                val act = owner as WallpaperDetailNewActivity
                // Events can arrive after the screen is gone, so UI work is skipped once the
                // activity is destroyed or finishing, while the super call above still runs.
                if (!act.isDestroyed && !act.isFinishing) {
                    if (act.isLoaded) {
                        // The report runs in lifecycleScope, so it is cancelled along with the
                        // activity.
                        act.lifecycleScope.launch { reportUnlockFinish(act, "ad_button") }
                    }
                    if (act.isLoaded) {
                        // Remote config value is cached; -1 means it has not been read yet
                        var processTest = com.bumptech.glide.cachedIndex
                        if (processTest == -1) {
                            val value = RemoteConfigHelper.getString("wp_detail_process_test")
                            // An empty value counts as 0: "1" gives 1 and opens the dialog below,
                            // while "" or "0" leave it closed.
                            processTest = if (value.length == 0) 0 else value.toInt()
                            com.bumptech.glide.cachedIndex = processTest
                        }
                        if (processTest == 1) {
                            // isLoaded is cleared before showing, so each completed ad opens the
                            // set-as dialog at most once; onAdRewarded sets it back to true.
                            act.isLoaded = false
                            act.showSetAsDialog(false)
                        }
                    }
                    // This runs whether or not a reward was earned, so closing an ad without a
                    // reward still refreshes the unlock UI.
                    act.updateUnlockState()
                    // Shows the first registered slot with this oid; if none is registered,
                    // nothing happens.
                    AdRegistry.slots.find { it.oid == "ad_coins_reward" }?.show()
                }
            }
            else -> super.onAdClosed(oid)
        }
    }

    override fun onAdFailed(oid: String, errorMsg: String) {
        when (kind) {
            0 -> {
                super.onAdFailed(oid, errorMsg)
                val act = owner as WallpaperDetailNewActivity
                if (!act.isDestroyed && !act.isFinishing) {
                    Toast.makeText(act, act.getString(R.string.network_error), Toast.LENGTH_LONG)
                        .show()
                    act.updateUnlockState()
                    AdRegistry.slots.find { it.oid == "ad_coins_reward" }?.show()
                }
            }
            1 -> {
                super.onAdFailed(oid, errorMsg)
                // This runs before the fragment check, so the slot is shown even when the fragment
                // is no longer resumed.
                AdRegistry.slots.find { it.oid == "set_as_native" }?.show()
                val fragment = owner as DialogWallpaperNewSetAsFragment
                // The ad area and its divider are hidden only while the fragment is attached and
                // resumed, so its views are never touched after it is torn down.
                if (fragment.isAdded && fragment.isResumed) {
                    fragment.binding.adLayout.gone()
                    fragment.binding.adDivider.gone()
                }
            }
            else -> {
                super.onAdFailed(oid, errorMsg)
                val fragment = owner as NewPreDownFragment
                if (!fragment.isRemoving) {
                    // A failure clears the downloading flag; onAdLoaded sets it back to true.
                    fragment.activityViewModel.updateUnlockState(false)
                }
            }
        }
    }

    override fun onAdLoaded(oid: String) {
        when (kind) {
            0 -> {
                val act = owner as WallpaperDetailNewActivity
                if (!act.isDestroyed && !act.isFinishing) {
                    // A freshly loaded reward ad is shown straight away instead of waiting for
                    // another tap.
                    AdPlacement.AD_COINS_REWARD.showIfConnected(act, true)
                }
            }
            1 -> {
                AdRegistry.slots.find { it.oid == "set_as_native" }?.show()
                val fragment = owner as DialogWallpaperNewSetAsFragment
                if (fragment.isAdded && fragment.isResumed) {
                    fragment.showAdLayout()
                }
            }
            else -> {
                val fragment = owner as NewPreDownFragment
                if (!fragment.isRemoving) {
                    fragment.activityViewModel.updateUnlockState(true)
                    AdRegistry.slots.find { it.oid == "WPDownloadPreviewPop" }?.show()
                }
            }
        }
    }

    override fun onAdRewarded(oid: String, adId: AdId) {
        when (kind) {
            0 -> {
                super.onAdRewarded(oid, adId)
                val act = owner as WallpaperDetailNewActivity
                if (!act.isDestroyed && !act.isFinishing) {
                    act.isLoaded = true
                    val vm = act.mainViewModel
                    // Only when a wallpaper is selected is unlockRequested raised and true stored
                    // in SPUtils under that wallpaper's key. With no selection both steps are
                    // skipped, but isLoaded stays true.
                    vm.selectedWallpaper.value?.let {
                        vm.unlockRequested = true
                        SPUtils.putBoolean(it.key, true)
                    }
                    act.updateUnlockState()
                }
            }
            else -> super.onAdRewarded(oid, adId)
        }
    }
}
