package com.valvobex.wallpaper.misc.ad

import adcallback.AdCallback2
import ads.AdRegistry
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

/**
 * Base for placements named by their oid in the ad config. The variant only changes how showAd()
 * behaves: 0 takes one branch and any other value takes the other.
 */
abstract class AdPlacement2(@JvmField val oid: String, val variant: Int) {

    open fun isAdAllowed(): Boolean = true

    /**
     * Returns without doing anything if the user has the remove-ads subscription, if the container
     * already holds a child, or if the lifecycle is below STARTED. A filled container is left as
     * it is, so repeated calls never stack ads.
     */
    open fun showNativeAd(viewGroup: ViewGroup, lifecycle: Lifecycle) {
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            return
        }
        if (viewGroup.childCount > 0) {
            return
        }

        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }

        // loadAd() runs before the lookup, even when the oid is blocked or has no slot. The
        // container is also made visible before it is known whether anything will render.
        loadAd()

        viewGroup.visibility = View.VISIBLE
        val oid = this.oid as String
        val holder = if (!AdRegistry.blockedOids.contains(oid)) {
            AdRegistry.slots.firstOrNull { it.oid == oid }?.run {
                val renderer = AdRegistry.findRenderer(oid)
                show(viewGroup, renderer)
            }
        } else {
            null
        }
        // The lifecycle observer is registered only when an ad was actually rendered into the
        // container.
        holder ?: return
        lifecycle.addObserver(AdViewLifecycleObserver(viewGroup, holder))
    }

    // Variant 0 skips the subscription check when isAdAllowed() is false and never calls loadAd();
    // every other variant always checks the subscription and calls loadAd() first.
    fun showAd(activity: Activity): Boolean {
        if (variant != 0) {
            if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                return false
            }

            loadAd()

            if (!AdSdkState.isAllReady()) {
                return false
            }
            val oid = this.oid as String
            val adSlot = AdRegistry.slots.firstOrNull { it.oid == oid } ?: return false
            return adSlot.show(activity)
        } else {
            if (isAdAllowed() && SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                return false
            }

            if (!AdSdkState.isAllReady()) {
                return false
            }
            val oid = this.oid as String
            val adSlot = AdRegistry.slots.firstOrNull { it.oid == oid } ?: return false
            return adSlot.show(activity)
        }
    }

    /**
     * Unlike showIfConnected(), this always checks the subscription, whatever isAdAllowed()
     * returns.
     */
    open fun showSplash(activity: Activity): Boolean {
        if (activity.isFinishing || activity.isDestroyed) {
            return false
        }

        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            return false
        }

        // When offline it returns false without calling the registry.
        return if (isNetworkConnected(activity.applicationContext)) {
            AdRegistry.show(activity, oid as String)
        } else {
            false
        }
    }

    open fun showIfConnected(activity: ComponentActivity, isAtLeastResumed: Boolean): Boolean {
        if (activity.isFinishing || activity.isDestroyed) {
            return false
        }

        if (isAdAllowed() && SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            return false
        }

        // A false isAtLeastResumed skips the lifecycle check entirely, so only the finishing and
        // destroyed guard applies.
        if (isAtLeastResumed && !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return false
        }

        return if (isNetworkConnected(activity.applicationContext)) {
            AdRegistry.show(activity, oid as String)
        } else {
            false
        }
    }

    abstract fun loadAd()

    /** True when the placement's slot holds a fresh ad. */
    fun isAdLoaded(): Boolean = AdRegistry.hasAd(oid)

    /**
     * Registers the placement's renderer and starts loading its slot; false for remove-ads
     * subscribers, for a placement missing from the ad config, or when nothing needed loading.
     */
    fun load(activity: Activity): Boolean {
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            return false
        }
        loadAd()
        return AdRegistry.slot(oid)?.load(activity) ?: false
    }

    /** Adds listener to the placement's slot (as [addListener]), then loads it. */
    fun load(activity: Activity, listener: AdCallback2): Boolean {
        addListener(listener)
        return load(activity)
    }

    /** Same as [isAdLoaded]. */
    fun isReady(): Boolean = isAdLoaded()

    /** Same as [isAdLoaded]. */
    fun isLoaded(): Boolean = isAdLoaded()

    /** Same as [isAdLoaded]. */
    fun isAdReady(): Boolean = isAdLoaded()

    /** Same as [showNativeAd]. */
    fun show(viewGroup: ViewGroup, lifecycle: Lifecycle) = showNativeAd(viewGroup, lifecycle)

    /** Same as [setListener]: callback hears the placement's load result. */
    fun setLoadCallback(callback: AdCallback2) = setListener(callback)

    /** Same as [setListener]. */
    fun setCallback(callback: AdCallback2) = setListener(callback)

    /** Same as [load]: starts loading so an ad is ready when the screen needs it. */
    fun preload(activity: Activity): Boolean = load(activity)

    /** Same as [showNativeAd]: renders the placement's loaded native ad into viewGroup. */
    fun showIn(viewGroup: ViewGroup, lifecycle: Lifecycle) = showNativeAd(viewGroup, lifecycle)

    /** Listeners added through [addListener]; [resetAd] drops them with the main listener. */
    private val addedListeners = java.util.concurrent.CopyOnWriteArrayList<AdCallback2>()

    /** Adds listener to the placement's slot, beside the main listener. */
    fun addListener(listener: AdCallback2) {
        addedListeners.add(listener)
        AdRegistry.addListener(oid, listener)
    }

    /** Same as [setListener]. */
    fun setAdListener(listener: AdCallback2) = setListener(listener)

    /**
     * Drops the main listener set through [setListener] and the listeners added through
     * [addListener], once the screen no longer waits for an ad.
     */
    fun resetAd() {
        AdRegistry.clearListener(oid)
        addedListeners.forEach { AdRegistry.removeListener(oid, it) }
        addedListeners.clear()
    }

    /** Same as [resetAd]: the next listener set starts from a clean slot. */
    fun reset() = resetAd()

    /** Same as [isAdLoaded]. */
    fun hasAd(): Boolean = isAdLoaded()

    /** Same as [load]. */
    fun loadAd(activity: Activity): Boolean = load(activity)

    /**
     * Takes the placement's next fresh ad out of its slot (a Google NativeAd or a MAX LoadedAd),
     * registering the placement's renderer first; null when none is ready.
     */
    fun getAd(): Any? {
        loadAd()
        return AdRegistry.slot(oid)?.takeNextAd()?.takeIf { it.isFresh() }?.ad
    }

    /** Adds a listener that runs onLoaded each time a new ad of the placement is ready. */
    fun addOnLoadListener(onLoaded: () -> Unit) {
        addListener(object : AdCallback2() {
            override fun onAdLoaded(oid: String) = onLoaded()
        })
    }

    /** Makes listener the placement's one main listener, replacing the one set before it. */
    fun setListener(listener: AdCallback2) {
        AdRegistry.setListener(oid, listener)
    }

    /** Same as [setListener]: listener hears the result of the load the screen starts next. */
    fun setLoadListener(listener: AdCallback2) = setListener(listener)

    /** Same as [addListener]. */
    fun addAdListener(listener: AdCallback2) = addListener(listener)

    /** Same as [showAd]. */
    fun show(activity: Activity): Boolean = showAd(activity)

    /**
     * Renders the placement's loaded native ad into container (as [showNativeAd]); the ad view is
     * released with lifecycle.
     */
    fun attachContainer(container: ViewGroup, lifecycle: Lifecycle) = showNativeAd(container, lifecycle)

    /**
     * Called once the screen has put the placement's ad on view: it no longer waits for a load, so
     * its main listener is dropped (as [resetAd]) and a later screen sets its own.
     */
    fun markShown() = resetAd()

    /** Makes onLoaded the placement's one main listener: it runs each time a new ad is ready. */
    fun setListener(onLoaded: () -> Unit) {
        setListener(object : AdCallback2() {
            override fun onAdLoaded(oid: String) = onLoaded()
        })
    }
}

/**
 * No active network, or any exception while reading it, counts as offline.
 */
private fun isNetworkConnected(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val info: NetworkInfo? = try {
        manager.activeNetworkInfo
    } catch (e: Exception) {
        null
    }
    return info != null && info.isConnected
}
