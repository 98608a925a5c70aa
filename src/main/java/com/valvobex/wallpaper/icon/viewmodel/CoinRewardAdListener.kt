/*
 * Reward-ad callback for an Activity. onAdRewarded sets rewarded, and on close or failure onResult
 * receives that flag before the "ad_coins_reward" slot is reloaded for the next view. onAdLoaded
 * shows the ad only if the activity is still usable.
 */
package com.valvobex.wallpaper.icon.viewmodel

import adcallback.AdCallback2
import ads.AdRegistry
import com.valvobex.wallpaper.misc.ad.AdId
import android.app.Activity
import android.widget.Toast
import androidx.activity.ComponentActivity
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.misc.ad.AdPlacement

class CoinRewardAdListener(val activity: Activity, val onResult: (Boolean) -> Unit) :
    AdCallback2() {
    /**
     * Stays false unless onAdRewarded arrives first, so closing the ad early reports false.
     */
    var rewarded = false

    override fun onAdClosed(oid: String) {
        super.onAdClosed(oid)
        onResult(rewarded)
        AdRegistry.slots.find { it.oid == "ad_coins_reward" }?.load()
    }

    override fun onAdFailed(oid: String, errorMsg: String) {
        Toast.makeText(activity, R.string.video_loading_error, Toast.LENGTH_SHORT).show()
        onResult(rewarded)
        AdRegistry.slots.find { it.oid == "ad_coins_reward" }?.load()
    }

    /**
     * If activity is not a ComponentActivity or is finishing, the loaded ad is not shown and
     * onResult is not called from this path.
     */
    override fun onAdLoaded(oid: String) {
        (activity as? ComponentActivity)?.takeIf { !it.isFinishing }?.let {
            AdPlacement.AD_COINS_REWARD.showIfConnected(it, true)
        }
    }

    override fun onAdShown(oid: String, adId: AdId) {
        super.onAdShown(oid, adId)
    }

    override fun onAdRewarded(oid: String, adId: AdId) {
        super.onAdRewarded(oid, adId)
        rewarded = true
    }
}
