/*
 * Reports the result of one rewarded interstitial load through the AdLoadController and then
 * completes the deferred. A coroutine awaiting it therefore resumes on success or failure, only
 * after the listener has been told.
 */
package com.valvobex.ad.loader

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import kotlinx.coroutines.CompletableDeferred

class RewardedInterstitialLoadCallback(
    private val controller: AdLoadController,
    private val continuation: CompletableDeferred<Unit?>
) : RewardedInterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        AdLoadController.reportLoadFailure(controller, loadAdError)
        continuation.complete(null)
    }

    override fun onAdLoaded(ad: RewardedInterstitialAd) {
        controller.reportLoaded(ad)
        continuation.complete(null)
    }
}
