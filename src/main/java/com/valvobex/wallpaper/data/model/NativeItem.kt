/*
 * Wraps a Google Mobile Ads NativeAd as a FeedItem; destroy releases it.
 */
package com.valvobex.wallpaper.data.model

import com.google.android.gms.ads.nativead.NativeAd

data class NativeItem(val nativeAd: NativeAd) : FeedItem {
    fun destroy() {
        nativeAd.destroy()
    }
}
