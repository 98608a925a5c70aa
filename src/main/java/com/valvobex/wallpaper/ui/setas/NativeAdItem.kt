/*
 * Wraps a Google NativeAd as a FeedItem; the adapter renders it as view type 18.
 */
package com.valvobex.wallpaper.ui.setas

import com.google.android.gms.ads.nativead.NativeAd
import com.valvobex.wallpaper.data.model.FeedItem

data class NativeAdItem(val nativeAd: NativeAd) : FeedItem {
    override fun toString(): String = "SetWpSuccessNativeAdItem(nativeAd=$nativeAd)"
}
