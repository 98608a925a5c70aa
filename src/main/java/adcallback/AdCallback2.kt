package adcallback

import com.valvobex.wallpaper.misc.ad.AdId

/**
 * Listener of one ad slot (placement oid), added through AdRegistry.addListener or the slot.
 * Every event is optional; the default does nothing.
 */
abstract class AdCallback2 {
    /** A new ad is ready in the slot. */
    open fun onAdLoaded(oid: String) {}

    /** Loading failed for the slot, with the reason. */
    open fun onAdFailed(oid: String, errorMsg: String) {}

    /** A native ad of the slot was seen. */
    open fun onAdImpression(oid: String) {}

    /** A full-screen ad from the ad unit adId is on screen. */
    open fun onAdShown(oid: String, adId: AdId) {}

    /** A full-screen ad could not be shown. */
    open fun onAdShowFailed(oid: String, adId: AdId) {}

    /** The full-screen ad was closed by the user. */
    open fun onAdClosed(oid: String) {}

    /** The user earned the reward of a rewarded ad. */
    open fun onAdRewarded(oid: String, adId: AdId) {}
}
