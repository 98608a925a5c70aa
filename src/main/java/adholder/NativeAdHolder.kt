package adholder

import admodel.AdHolder
import com.valvobex.wallpaper.misc.ad.AdId
import com.google.android.gms.ads.nativead.NativeAd

/** A Google native ad rendered for the placement oid from the ad unit adId. */
class NativeAdHolder(
    val nativeAd: NativeAd,
    val oid: String,
    val adId: AdId,
) : AdHolder {

    override fun destroy() {
        nativeAd.destroy()
    }
}
