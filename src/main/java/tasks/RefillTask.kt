package tasks

import adevents.AdEventListener
import com.valvobex.ad.loader.AdModel
import com.valvobex.ad.loader.AdPosition
import com.valvobex.wallpaper.misc.ad.AdId

/**
 * Event relay of one AdPosition: puts loaded ads into the slot, falls back to the next group of ad
 * ids when a whole group fails, passes every event on to the slot's listeners, and loads again
 * after an ad has been used (after a show when the slot refills, and after a failed show or a
 * close in any case).
 */
class RefillTask(private val position: AdPosition) : AdEventListener {

    override fun onAdLoaded(oid: String, adModel: AdModel) {
        position.loadingAds.remove(adModel.adId)
        position.pendingAds.add(adModel)
        // A group that delivered starts the next round from the first group again.
        position.currentIndex = 0
        position.listeners.forEach { it.onAdLoaded(position.oid) }
    }

    override fun onAdLoadFailed(oid: String, adId: AdId, errorMsg: String) {
        position.loadingAds.remove(adId)
        // Other requests of the group are still running, or an ad is ready anyway.
        if (position.loadingAds.isNotEmpty() || position.hasAd()) return
        if (position.currentIndex + 1 < position.adIds.size) {
            position.currentIndex++
            reload()
        } else {
            position.currentIndex = 0
            position.listeners.forEach { it.onAdFailed(position.oid, errorMsg) }
        }
    }

    override fun onAdShown(oid: String, adId: AdId) {
        position.listeners.forEach { it.onAdShown(position.oid, adId) }
        if (position.refill) reload()
    }

    override fun onAdShowFailed(oid: String, adId: AdId) {
        position.listeners.forEach { it.onAdShowFailed(position.oid, adId) }
        reload()
    }

    override fun onAdClosed(oid: String) {
        position.listeners.forEach { it.onAdClosed(position.oid) }
        reload()
    }

    override fun onAdRewarded(oid: String, adId: AdId) {
        position.listeners.forEach { it.onAdRewarded(position.oid, adId) }
    }

    override fun onAdImpression(oid: String) {
        position.listeners.forEach { it.onAdImpression(position.oid) }
    }

    /** Loads again with the activity of the last load, while it is alive. */
    private fun reload() {
        val activity = position.activityRef?.get() ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        position.load(activity)
    }
}
