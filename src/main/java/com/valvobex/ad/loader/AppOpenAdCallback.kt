package com.valvobex.ad.loader

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class AppOpenAdCallback(
    private val adLoader: AdLoadController,
    private val continuation: Continuation<Unit?>
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdLoaded(ad: AppOpenAd) {
        adLoader.reportLoaded(ad)
        // Resumes with null either way; the awaiting coroutine learns the outcome only through
        // adLoader.
        continuation.resume(null)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        AdLoadController.reportLoadFailure(adLoader, error)
        continuation.resume(null)
    }
}
