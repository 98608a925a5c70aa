package adhandlers

import com.google.android.gms.ads.nativead.NativeAd
import com.valvobex.ad.loader.AdLoadController
import logging.LoggerUtils

/**
 * Receives a loaded Google native ad for one load controller: hooks its paid events to the app's
 * revenue reporting and hands the ad to the controller, which puts it into its slot.
 */
class NativeAdLoadedHandler(private val controller: AdLoadController) : NativeAd.OnNativeAdLoadedListener {

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        val adUnitId = controller.adId.value
        nativeAd.setOnPaidEventListener { adValue ->
            LoggerUtils.paidEventListener?.invoke(
                adValue, adUnitId, nativeAd.responseInfo?.mediationAdapterClassName
            )
        }
        controller.reportLoaded(nativeAd)
    }
}
