package adevents

import com.valvobex.ad.loader.AdModel
import com.valvobex.wallpaper.misc.ad.AdId

/**
 * Events of single ads, reported by ad loaders (load results) and by loaded ads while shown. A
 * slot's relay turns them into AdCallback2 events for the slot's listeners.
 */
interface AdEventListener {
    fun onAdLoaded(oid: String, adModel: AdModel)
    fun onAdLoadFailed(oid: String, adId: AdId, errorMsg: String)
    fun onAdShown(oid: String, adId: AdId)
    fun onAdShowFailed(oid: String, adId: AdId)
    fun onAdClosed(oid: String)
    fun onAdRewarded(oid: String, adId: AdId)
    fun onAdImpression(oid: String) {}
}
