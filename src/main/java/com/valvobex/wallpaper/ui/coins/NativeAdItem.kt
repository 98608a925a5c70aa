/*
 * Wraps a NativeAd as a CoinsMarker row for the coins center list.
 */
package com.valvobex.wallpaper.ui.coins

import com.google.android.gms.ads.nativead.NativeAd

class NativeAdItem(val nativeAd: NativeAd) : CoinsMarker
