/*
 * Passes one MAX rewarded ad's callbacks to an AdLoadController's listener and completes a
 * deferred when a load ends. Display failure and hiding are both reported as closed, and a granted
 * reward is reported through onAdRewarded.
 */
package com.valvobex.ad.loader

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import kotlinx.coroutines.CompletableDeferred

class MaxRewardedListener(
    private val deferred: CompletableDeferred<Unit?>,
    private val rewardedAd: MaxRewardedAd,
    private val adController: AdLoadController
) : MaxRewardedAdListener {

    override fun onAdClicked(ad: MaxAd) {}

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        adController.listener.onAdClosed(adController.oid)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        adController.listener.onAdShown(adController.oid, adController.adId)
    }

    override fun onAdHidden(ad: MaxAd) {
        adController.listener.onAdClosed(adController.oid)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        // The deferred still completes, so a waiter resumes on failure without reporting it again.
        adController.reportFailure(error.toString() + "\n" + error.adLoadFailureInfo)
        deferred.complete(null)
    }

    override fun onAdLoaded(ad: MaxAd) {
        // The deferred is completed before the readiness check, so a waiter resumes even when the
        // ad is not ready and nothing is reported. The second complete has no effect, because the
        // deferred is already completed.
        deferred.complete(null)
        if (rewardedAd.isReady) {
            adController.reportLoaded(rewardedAd)
            deferred.complete(null)
        }
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        adController.listener.onAdRewarded(adController.oid, adController.adId)
    }
}
