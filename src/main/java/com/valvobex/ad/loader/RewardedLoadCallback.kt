/*
 * Reports the result of one rewarded ad load through the AdLoadController and then completes the
 * deferred. An awaiting coroutine thus resumes on success or failure, after the listener has been
 * told.
 */
package com.valvobex.ad.loader

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import kotlinx.coroutines.CompletableDeferred

class RewardedLoadCallback(
    private val controller: AdLoadController,
    private val continuation: CompletableDeferred<Unit?>
) : RewardedAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        AdLoadController.reportLoadFailure(controller, loadAdError)
        continuation.complete(null)
    }

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        controller.reportLoaded(rewardedAd)
        continuation.complete(null)
    }
}
