/*
 * Connects AdMob's app-open load callback to a coroutine. On either outcome, the controller is
 * told first and the deferred is completed afterwards. An awaiting caller therefore resumes after
 * the controller's state has changed, and it must read the result from the controller, because the
 * deferred always holds null.
 */
package com.valvobex.ad.loader

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlinx.coroutines.CompletableDeferred

internal class AppOpenAdCallback(
    private val adLoader: AdLoadController,
    private val continuation: CompletableDeferred<Unit?>
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdLoaded(ad: AppOpenAd) {
        adLoader.reportLoaded(ad)
        continuation.complete(null)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        AdLoadController.reportLoadFailure(adLoader, error)
        continuation.complete(null)
    }
}
