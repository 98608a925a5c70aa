/*
 * Maps Google full-screen content events onto AdEventListener: a show reports onAdShown, and both
 * a dismissal and a failure to show report onAdClosed.
 */
package com.valvobex.ad.loader

import adevents.AdEventListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class FullScreenCallback(
    private val model: AdModel,
    private val listener: AdEventListener,
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        listener.onAdClosed(model.oid)
    }

    /**
     * The AdError is not passed on; the caller only learns that the ad is no longer on screen.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        listener.onAdClosed(model.oid)
    }

    override fun onAdShowedFullScreenContent() {
        listener.onAdShown(model.oid, model.adId)
    }
}
