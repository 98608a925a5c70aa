/*
 * Handles rewarded-ad events for the wallpaper detail screen. Kind 0 drives the coin-reward
 * unlock: a loaded ad is shown, a reward marks the wallpaper unlocked and starts the download, and
 * closing reports the finish and releases the ad slot. A failure hides the progress bar, resets
 * the button text and shows a toast. Other kinds pass loaded and rewarded events to super, while
 * failed and closed events call `tryAutoUnlock` on the view model instead.
 */
package com.valvobex.wallpaper.ui.detail

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import adcallback.AdCallback2
import com.valvobex.wallpaper.misc.ad.AdId
import ads.AdRegistry
import app.utils.SPUtils
import views.setGone
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.misc.ad.AdPlacement
import kotlinx.coroutines.launch

class DetailAdCallback2(
    private val activity: WallpaperDetailTestActivity,
    private val kind: Int
) : AdCallback2() {

    override fun onAdRewarded(oid: String, adId: AdId) {
        when (kind) {
            0 -> {
                super.onAdRewarded(oid, adId)
                // Kind 0 touches the activity only when it is neither destroyed nor finishing.
                if (!activity.isDestroyed && !activity.isFinishing) {
                    activity.unlockRequested = true
                    activity.binding.progressUnlockBar.setGone()
                    // With no wallpaper selected, nothing is saved, yet `tryDownload` still runs.
                    activity.mainViewModel.selectedWallpaper.value?.also { wallpaper ->
                        activity.mainViewModel.unlockRequested = true
                        // Saves the unlock under the wallpaper's key, the same key `needsUnlock`
                        // in WallpaperDetailViewModel reads, so it stays unlocked later.
                        SPUtils.putBoolean(wallpaper.key, true)
                    }
                    activity.tryDownload()
                }
            }

            else -> super.onAdRewarded(oid, adId)
        }
    }

    override fun onAdFailed(oid: String, errorMsg: String) {
        when (kind) {
            0 -> {
                super.onAdFailed(oid, errorMsg)
                if (!activity.isDestroyed && !activity.isFinishing) {
                    activity.binding.progressUnlockBar.setGone()
                    activity.binding.download.text = activity.getString(R.string.wallpaper_download)
                    Toast.makeText(activity, activity.getString(R.string.local_error_no_network), Toast.LENGTH_LONG)
                        .show()
                }
            }

            else -> activity.mainViewModel.tryAutoUnlock()
        }
    }

    override fun onAdLoaded(oid: String) {
        when (kind) {
            0 -> AdPlacement.AD_COINS_REWARD.showIfConnected(activity, true)
            else -> super.onAdLoaded(oid)
        }
    }

    override fun onAdClosed(oid: String) {
        when (kind) {
            0 -> {
                super.onAdClosed(oid)
                // The activity's `unlockRequested` is set in `onAdRewarded`, so the finish is
                // reported only after a reward.
                if (!activity.isDestroyed && !activity.isFinishing && activity.unlockRequested) {
                    activity.lifecycleScope.launch {
                        reportUnlockFinish(activity)
                    }
                }
                // Releases the first slot registered as "ad_coins_reward". If no such slot exists,
                // nothing happens.
                AdRegistry.slots.firstOrNull {
                    it.oid == "ad_coins_reward"
                }?.release()
            }

            else -> activity.mainViewModel.tryAutoUnlock()
        }
    }
}
