package com.valvobex.wallpaper.misc.ad

import adcallback.AdCallback2
import ads.AdRegistry
import com.google.android.gms.ads.nativead.NativeAd
import com.valvobex.ad.loader.AdPosition

/**
 * A placement listener for screens that only need to know that a native ad arrived or failed:
 * [onNativeAdLoaded] gets the ad that is next in line (it stays in the slot, so the screen still
 * shows it through the placement), [onAdFailedToLoad] the failed load. A MAX ad or an ad already
 * taken by another screen reaches neither.
 */
abstract class MyAdListener : AdCallback2() {

    abstract fun onNativeAdLoaded(adLoad: NativeAdLoad, ad: NativeAd)

    abstract fun onAdFailedToLoad(adLoad: NativeAdLoad)

    override fun onAdLoaded(oid: String) {
        val position = AdRegistry.slot(oid) as? AdPosition ?: return
        val ad = position.pendingAds.firstOrNull { it.isLoaded && it.isFresh() }?.ad as? NativeAd ?: return
        onNativeAdLoaded(NativeAdLoad(oid), ad)
    }

    override fun onAdFailed(oid: String, errorMsg: String) {
        onAdFailedToLoad(NativeAdLoad(oid))
    }
}
