/*
 * Exposes another AdSlot under its own oid, forwarding load, hasAd and takeNextAd to that
 * delegate. load registers delegateListener on the delegate first, and clearListeners removes it
 * again along with this slot's own listeners. Full-screen shows pass delegateRefillTask, while
 * rendered views get no refill task. Analytics events carry this slot's oid, not the delegate's.
 */
package com.valvobex.ad.loader

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.ComponentActivity

import com.bumptech.glide.cachedString
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import ads.AdRegistry
import adcore.AdSlot
import adcallback.AdCallback2
import adrender.NativeAdRenderer
import admodel.AdHolder

import java.lang.ref.WeakReference

class DelegatingAdPosition(override val oid: String, adPositionDelegation: AdSlot) : AdSlot(oid) {

    val delegate: AdSlot = adPositionDelegation
    val listeners = arrayListOf<AdCallback2>()
    val delegateListener = DelegatingSlotListener(this)
    val delegateRefillTask = DelegatingShowListener(this)
    var activityRef: WeakReference<ComponentActivity>? = null

    /**
     * Unlike AdPosition, the same listener can be added more than once.
     */
    override fun addListener(listener: AdCallback2) {
        listeners.add(listener)
    }

    override fun hasAd(): Boolean = delegate.hasAd()

    override fun load(activity: Activity): Boolean {
        // Registered on every load; an AdPosition delegate ignores the repeat, so it is only added
        // once there.
        delegate.addListener(delegateListener)
        return delegate.load(activity)
    }

    override fun takeNextAd(): AdModel? = delegate.takeNextAd()

    override fun removeListener(listener: AdCallback2) {
        listeners.remove(listener)
    }

    override fun clearListeners() {
        delegate.removeListener(delegateListener)
        listeners.clear()
    }

    override fun show(viewGroup: ViewGroup, renderer: NativeAdRenderer?): AdHolder? {
        // The delegate's ad is rendered with a null refill task, so rendering here does not
        // trigger a refill.
        val adModel = delegate.takeNextAd() ?: return null
        return adModel.render(viewGroup, renderer, null)
    }

    override fun showIfAvailable(activity: ComponentActivity): Boolean {
        if (activity.isFinishing || activity.isDestroyed) {
            return false
        }
        // Taking the ad removes it from the delegate's cache even if showing fails later.
        val adModel = delegate.takeNextAd()
        val oid = this.oid
        if (adModel == null) {
            val bundle = Bundle().also { it.putString("oid", oid) }
            if (AdRegistry.appContext != null) {
                AnalyticsLogger.logEvent("ad", "no_cache", bundle)
            }
            return false
        }
        val adId = adModel.adId
        if (adId.type < 10) {
            if (adId.type == 0 || adId.type == 10) {
                val bundle = Bundle().also { it.putString("oid", oid) }
                if (AdRegistry.appContext != null) {
                    AnalyticsLogger.logEvent("ad", "no_max_cache", bundle)
                }
            }
        }
        val shown = adModel.show(activity, this.delegateRefillTask)
        if (shown) {
            // cachedString and activityRef are only updated after a successful show.
            cachedString = adId.unitId
            activityRef = WeakReference(activity)
        }
        return shown
    }
}
