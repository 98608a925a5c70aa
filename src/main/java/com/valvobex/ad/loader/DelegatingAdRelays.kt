package com.valvobex.ad.loader

import adcallback.AdCallback2
import adevents.AdEventListener
import com.valvobex.wallpaper.misc.ad.AdId

/**
 * Listener a DelegatingAdPosition adds to its delegate slot: the delegate's load results are passed
 * on to the wrapper's listeners under the wrapper's own oid.
 */
class DelegatingSlotListener(private val position: DelegatingAdPosition) : AdCallback2() {

    override fun onAdLoaded(oid: String) {
        for (listener in position.listeners) listener.onAdLoaded(position.oid)
    }

    override fun onAdFailed(oid: String, errorMsg: String) {
        for (listener in position.listeners) listener.onAdFailed(position.oid, errorMsg)
    }
}

/**
 * Events of an ad shown through a DelegatingAdPosition: passed on to the wrapper's listeners under
 * the wrapper's oid. After a failed show or a close, the delegate loads again with the activity of
 * the last successful show while it is still referenced.
 */
class DelegatingShowListener(private val position: DelegatingAdPosition) : AdEventListener {

    override fun onAdLoaded(oid: String, adModel: AdModel) {}

    override fun onAdLoadFailed(oid: String, adId: AdId, errorMsg: String) {}

    override fun onAdShown(oid: String, adId: AdId) {
        for (listener in position.listeners) listener.onAdShown(position.oid, adId)
    }

    override fun onAdShowFailed(oid: String, adId: AdId) {
        for (listener in position.listeners) listener.onAdShowFailed(position.oid, adId)
        reload()
    }

    override fun onAdClosed(oid: String) {
        // The shown unit is no longer on screen, so slots may load it again.
        com.bumptech.glide.cachedString = null
        for (listener in position.listeners) listener.onAdClosed(position.oid)
        reload()
    }

    override fun onAdRewarded(oid: String, adId: AdId) {
        for (listener in position.listeners) listener.onAdRewarded(position.oid, adId)
    }

    private fun reload() {
        val activity = position.activityRef?.get() ?: return
        position.delegate.load(activity)
    }
}
