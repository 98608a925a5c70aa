package maxad

import admodel.AdHolder
import com.valvobex.wallpaper.misc.ad.AdId
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView

/**
 * A loaded AppLovin MAX native ad: the view it was rendered into, the loader that owns it, the
 * ad itself, the ad unit id and the
 * config entry (AdId) it was loaded for.
 */
class LoadedAd(
    val adView: MaxNativeAdView,
    val loader: MaxNativeAdLoader,
    val ad: MaxAd,
    val adUnitId: String,
    val adId: AdId,
) : AdHolder {

    /** Hands the ad back to its loader, which frees it. */
    override fun destroy() {
        loader.destroy(ad)
    }
}
