/*
 * Wraps a LoadedAd as a FeedItem; the adapter shows it as view type 19.
 */
package com.valvobex.wallpaper.ui.setas

import com.valvobex.wallpaper.data.model.FeedItem
import maxad.LoadedAd

data class MaxNativeAdItem(val nativeAd: LoadedAd) : FeedItem {
    override fun toString(): String = "SetWpSuccessMaxNativeAdItem(nativeAd=$nativeAd)"
}
