package com.valvobex.wallpaper.misc.ad

import adcallback.AdCallback2
import ads.AdRegistry
import android.app.Activity

/**
 * The native ad of the set-as dialog (slot "set_as_native", placement SetAsNative): whether one
 * is cached, loading the next, and taking the cached one out for display.
 */
object WallpaperAdController {

    private const val OID = "set_as_native"

    /** True when the slot holds a fresh ad. */
    fun hasCachedAd(): Boolean = AdRegistry.hasAd(OID)

    /** Runs onLoaded each time a new set-as ad has loaded. */
    fun addLoadListener(onLoaded: () -> Unit) {
        AdRegistry.addListener(OID, object : AdCallback2() {
            override fun onAdLoaded(oid: String) = onLoaded()
        })
    }

    /** Starts loading the next set-as ad; false for remove-ads subscribers or when nothing loads. */
    fun loadAd(activity: Activity): Boolean = NativeAdPlacement.SetAsNative.load(activity)

    /** Takes the cached ad out of the slot (a NativeAd or a MAX LoadedAd), or null when none is fresh. */
    fun nextNativeAd(): Any? {
        val model = AdRegistry.slot(OID)?.takeNextAd() ?: return null
        return if (model.isFresh()) model.ad else null
    }
}
