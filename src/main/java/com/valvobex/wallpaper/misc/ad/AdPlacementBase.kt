package com.valvobex.wallpaper.misc.ad

import adcallback.AdCallback2
import ads.AdRegistry
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

/**
 * A full-screen placement named by its oid in the ad config. variant is kept for subclasses.
 */
abstract class AdPlacementBase(val name: String, val variant: Int) {

    /** When true, the remove-ads subscription suppresses this placement. */
    open val isAdAllowed: Boolean
        get() = true

    /**
     * Shows the placement's next ad over activity. Returns false when the activity is going away,
     * the remove-ads subscription applies, the activity is not resumed (only checked when
     * isAtLeastResumed is true), the device is offline, or no ad is ready.
     */
    open fun showIfConnected(activity: ComponentActivity, isAtLeastResumed: Boolean): Boolean {
        if (activity.isFinishing || activity.isDestroyed) {
            return false
        }
        if (isAdAllowed && SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            return false
        }
        if (isAtLeastResumed && !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return false
        }
        if (!isOnline(activity.applicationContext)) {
            return false
        }
        return AdRegistry.show(activity, name)
    }

    /** Same as [showIfConnected]. */
    fun show(activity: ComponentActivity, isAtLeastResumed: Boolean): Boolean =
        showIfConnected(activity, isAtLeastResumed)

    /** [showIfConnected] with the resumed check. */
    fun showIfConnected(activity: ComponentActivity): Boolean = showIfConnected(activity, true)

    /** Same as [load]: starts loading so an ad is ready when the screen needs it. */
    fun preload(activity: Activity): Boolean = load(activity)

    /** Same as [isLoaded]. */
    fun isAdReady(): Boolean = isLoaded()

    /** Same as [setAdCallback]. */
    fun setListener(callback: AdCallback2) = setAdCallback(callback)

    /** Same as [setAdCallback]. */
    fun setAdListener(callback: AdCallback2) = setAdCallback(callback)

    /**
     * Drops the main listener set before and the listeners added by [load], so no earlier screen
     * hears this placement's events.
     */
    fun reset() {
        AdRegistry.clearListener(name)
        addedListeners.forEach { AdRegistry.removeListener(name, it) }
        addedListeners.clear()
    }

    /** Same as [isLoaded]. */
    val ready: Boolean
        get() = isLoaded()

    /** Same as [isLoaded]. */
    fun isAdLoaded(): Boolean = isLoaded()

    /** Same as [show]. */
    fun showAd(activity: ComponentActivity, isAtLeastResumed: Boolean): Boolean = show(activity, isAtLeastResumed)

    /** Same as [load]. */
    fun loadAd(activity: Activity): Boolean = load(activity)

    /** True when the placement's slot holds a fresh ad. */
    fun isLoaded(): Boolean = AdRegistry.hasAd(name)

    /**
     * Starts loading the placement's slot. Returns false when the remove-ads subscription applies,
     * the placement is not in the ad config, or nothing needed loading.
     */
    fun load(activity: Activity): Boolean {
        if (isAdAllowed && SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            return false
        }
        return AdRegistry.slot(name)?.load(activity) ?: false
    }

    /** Listeners added by [load]; [reset] drops them with the main listener. */
    private val addedListeners = java.util.concurrent.CopyOnWriteArrayList<AdCallback2>()

    /** Adds listener to the placement's slot, then loads it. */
    fun load(activity: Activity, listener: AdCallback2): Boolean {
        addedListeners.add(listener)
        AdRegistry.addListener(name, listener)
        return load(activity)
    }

    /** Same as [isLoaded]. */
    fun isReady(): Boolean = isLoaded()

    /**
     * Loads the placement. With showWhenLoaded the ad also goes on screen over activity: at once
     * when one is waiting, else as soon as the started load delivers one (a failed load shows
     * nothing). The one-shot listener used for that is dropped after the slot's next answer.
     */
    fun load(activity: Activity, showWhenLoaded: Boolean): Boolean {
        val componentActivity = activity as? ComponentActivity
        if (!showWhenLoaded || componentActivity == null) {
            return load(activity)
        }
        if (isLoaded()) {
            return showIfConnected(componentActivity, false)
        }
        val showOnLoad = object : AdCallback2() {
            override fun onAdLoaded(oid: String) {
                AdRegistry.removeListener(name, this)
                showIfConnected(componentActivity, true)
            }

            override fun onAdFailed(oid: String, errorMsg: String) {
                AdRegistry.removeListener(name, this)
            }
        }
        if (isAdAllowed && SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            return false
        }
        val slot = AdRegistry.slot(name) ?: return false
        // Kept even when no new load starts: a load already running answers it as well.
        slot.addListener(showOnLoad)
        return slot.load(activity)
    }

    /** Loads the placement with the activity now in front; false when there is none. */
    fun preloadAd(): Boolean {
        val activity = AdRegistry.currentActivity ?: return false
        return load(activity)
    }

    /** Shows the placement (as [showIfConnected]) only when its ad is already loaded. */
    fun showIfLoaded(activity: ComponentActivity, isAtLeastResumed: Boolean): Boolean =
        isLoaded() && showIfConnected(activity, isAtLeastResumed)

    /** Makes callback the placement's one main listener, replacing the one set before it. */
    fun setAdCallback(callback: AdCallback2) {
        AdRegistry.setListener(name, callback)
    }
}

private fun isOnline(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return try {
        manager.activeNetworkInfo?.isConnected == true
    } catch (e: Exception) {
        false
    }
}
