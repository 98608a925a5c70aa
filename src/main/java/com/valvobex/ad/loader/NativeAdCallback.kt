/*
 * An AppLovin MAX native-ad listener for a single load on one MaxNativeAdLoader. On either outcome
 * it first detaches itself from the loader. On success, it packs the view, loader, ad, unit id and
 * the controller's AdId into a LoadedAd and passes it to the controller. It then attaches
 * MaxRevenueRelay to the loader.
 */
package com.valvobex.ad.loader

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import maxad.LoadedAd

internal class NativeAdCallback(
    private val nativeAdLoader: MaxNativeAdLoader,
    private val adLoader: AdLoadController
) :
    MaxNativeAdListener() {

    override fun onNativeAdLoaded(adView: MaxNativeAdView?, ad: MaxAd) {
        nativeAdLoader.setNativeAdListener(null)
        // A successful callback with no view is reported as a failure with a fixed message, and no
        // revenue listener is set.
        if (adView != null) {
            val result = adLoader.adId
            val adUnitId = adLoader.adId.value
            adLoader.reportLoaded(LoadedAd(adView, nativeAdLoader, ad, adUnitId, result))
            nativeAdLoader.setRevenueListener(MaxRevenueRelay)
        } else {
            adLoader.reportFailure("nativeAdView is null!")
        }
    }

    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
        nativeAdLoader.setNativeAdListener(null)
        // A null error message is passed on as an empty string.
        adLoader.reportFailure(error.message ?: "")
    }
}
