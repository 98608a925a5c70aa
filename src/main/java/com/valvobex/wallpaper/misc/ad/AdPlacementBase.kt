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

    /** Adds listener to the placement's slot, then loads it. */
    fun load(activity: Activity, listener: AdCallback2): Boolean {
        AdRegistry.addListener(name, listener)
        return load(activity)
    }

    /** Same as [isLoaded]. */
    fun isReady(): Boolean = isLoaded()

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
