package com.valvobex.ad.loader

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class InterstitialAdCallback(
    private val adLoader: AdLoadController,
    private val continuation: Continuation<Unit?>
) : InterstitialAdLoadCallback() {

    override fun onAdLoaded(ad: InterstitialAd) {
        // The outcome is recorded on adLoader before resuming, so the awaiting coroutine sees it
        // once it continues.
        adLoader.reportLoaded(ad)
        continuation.resume(null)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        AdLoadController.reportLoadFailure(adLoader, error)
        continuation.resume(null)
    }
}
