package com.valvobex.ad.loader

import adevents.AdEventListener
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError

/**
 * Display listener of a MAX full-screen ad being shown: reports its display events the way
 * FullScreenCallback does for AdMob; a failure to show ends as a close with no shown event. Load
 * and click events are handled by the loader, not here.
 */
class MaxDisplayListener(
    private val model: AdModel,
    private val listener: AdEventListener,
) : MaxAdListener {

    override fun onAdLoaded(ad: MaxAd) {}

    override fun onAdDisplayed(ad: MaxAd) = listener.onAdShown(model.oid, model.adId)

    override fun onAdHidden(ad: MaxAd) = listener.onAdClosed(model.oid)

    override fun onAdClicked(ad: MaxAd) {}

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = listener.onAdClosed(model.oid)
}

/**
 * Passes each paid MAX impression to the app's revenue hook (installed by Ad.init); while no hook
 * is set the event is dropped.
 */
object MaxRevenueRelay : MaxAdRevenueListener {
    override fun onAdRevenuePaid(ad: MaxAd) {
        com.bumptech.glide.cachedSemanticsHolder?.invoke(ad)
    }
}
