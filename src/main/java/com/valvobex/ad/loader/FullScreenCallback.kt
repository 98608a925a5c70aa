package com.valvobex.ad.loader

import adcallback.AdCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class FullScreenCallback(
    private val model: AdModel,
    private val listener: AdCallback,
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        listener.onDismissed(model.oid)
    }

    /**
     * A failure to show ends as onDismissed with no onShown, matching a normal close for the
     * caller.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        listener.onDismissed(model.oid)
    }

    override fun onAdShowedFullScreenContent() {
        listener.onShown(model.oid, model.adId)
    }
}
