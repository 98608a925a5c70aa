package com.valvobex.ad.loader

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import kotlinx.coroutines.CompletableDeferred

/**
 * Listener of a MAX interstitial while a load controller loads it: reports the loaded ad (once it
 * is ready) or the failure to the controller and completes the deferred the load waits on. Display
 * events before a show installs its own listener go to the controller's listener; a display
 * failure is reported like a hide.
 */
class MaxInterstitialListener(
    private val interstitialAd: MaxInterstitialAd,
    private val controller: AdLoadController,
    private val deferred: CompletableDeferred<Unit?>,
) : MaxAdListener {

    override fun onAdClicked(ad: MaxAd) {}

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        controller.listener.onAdClosed(controller.oid)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        controller.listener.onAdShown(controller.oid, controller.adId)
    }

    override fun onAdHidden(ad: MaxAd) {
        controller.listener.onAdClosed(controller.oid)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        // The deferred still completes, so a waiter resumes on failure.
        controller.reportFailure(error.toString() + "\n" + error.adLoadFailureInfo)
        deferred.complete(null)
    }

    override fun onAdLoaded(ad: MaxAd) {
        // When the ad is not ready, nothing is reported and the deferred stays pending.
        if (interstitialAd.isReady) {
            controller.reportLoaded(interstitialAd)
            deferred.complete(null)
        }
    }
}
