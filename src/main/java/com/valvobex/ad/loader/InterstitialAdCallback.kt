/*
 * The interstitial version of the same bridge. The outcome goes to AdLoadController, and then the
 * CompletableDeferred is completed with null.
 */
package com.valvobex.ad.loader

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlinx.coroutines.CompletableDeferred

internal class InterstitialAdCallback(
    private val adLoader: AdLoadController,
    private val continuation: CompletableDeferred<Unit?>
) : InterstitialAdLoadCallback() {

    override fun onAdLoaded(ad: InterstitialAd) {
        adLoader.reportLoaded(ad)
        continuation.complete(null)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        AdLoadController.reportLoadFailure(adLoader, error)
        // Completing the deferred on failure as well keeps an awaiting coroutine from suspending
        // forever.
        continuation.complete(null)
    }
}
