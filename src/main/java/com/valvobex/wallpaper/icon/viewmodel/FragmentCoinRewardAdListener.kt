/*
 * Reward-ad callback that reports to ChangeIconViewModel instead of a lambda. The closed and
 * failed paths call different view model methods, each launched on viewModelScope with the
 * rewarded flag, and both then reload the "ad_coins_reward" slot. fragment may be null, in which
 * case the toast and showing the loaded ad are skipped.
 */
package com.valvobex.wallpaper.icon.viewmodel

import adcallback.AdCallback2
import ads.AdRegistry
import com.valvobex.wallpaper.misc.ad.AdId
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.misc.ad.AdPlacement
import kotlinx.coroutines.launch

class FragmentCoinRewardAdListener(
    val fragment: FragmentActivity?,
    val viewModel: ChangeIconViewModel
) : AdCallback2() {

    /**
     * Set only by onAdRewarded, so closing before the reward reports false.
     */
    var rewarded = false

    override fun onAdClosed(oid: String) {
        super.onAdClosed(oid)
        viewModel.viewModelScope.launch { viewModel.watchLimitedAdOnAdClosed(rewarded) }
        AdRegistry.slots.find { it.oid == "ad_coins_reward" }?.load()
    }

    override fun onAdFailed(oid: String, errorMsg: String) {
        fragment?.let { Toast.makeText(it, R.string.video_loading_error, Toast.LENGTH_SHORT).show() }
        // The current rewarded value is still passed, so a reward received before the failure is
        // reported as true.
        viewModel.viewModelScope.launch { viewModel.watchLimitedAdOnAdLoadError(rewarded) }
        AdRegistry.slots.find { it.oid == "ad_coins_reward" }?.load()
    }

    override fun onAdLoaded(oid: String) {
        fragment?.let {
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
