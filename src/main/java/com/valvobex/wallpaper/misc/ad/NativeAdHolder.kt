package com.valvobex.wallpaper.misc.ad

import ads.AdRegistry
import android.view.View
import android.view.ViewGroup
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem

/**
 * Binds the native ad of a set-as dialog into its ad container and keeps the bound item, so the
 * dialog can destroy a MAX ad when it closes.
 */
class NativeAdHolder {

    var nativeItem: NativeItem? = null
        private set

    var maxNativeItem: MaxNativeItem? = null
        private set

    /**
     * Renders a Google native ad with the renderer registered for the set-as placement, or the
     * default form layout when none is registered.
     */
    fun bindNativeAd(container: ViewGroup, item: NativeItem) {
        nativeItem = item
        container.removeAllViews()
        val renderer = AdRegistry.findRenderer(SET_AS_OID) ?: DefaultNativeAdRenderer
        renderer.render(container, item.nativeAd)
        container.visibility = View.VISIBLE
    }

    /** Moves the MAX ad's own view into the container. */
    fun bindNativeAd(container: ViewGroup, item: MaxNativeItem) {
        maxNativeItem = item
        val adView = item.nativeAd.adView
        (adView.parent as? ViewGroup)?.removeView(adView)
        container.removeAllViews()
        container.addView(adView)
        adView.visibility = View.VISIBLE
        container.visibility = View.VISIBLE
    }

    private companion object {
        const val SET_AS_OID = "set_as_native"
    }
}
