/*
 * Wraps a maxad LoadedAd as a FeedItem for feed lists.
 */
package com.valvobex.wallpaper.data.model

import maxad.LoadedAd

data class MaxNativeItem(val nativeAd: LoadedAd) : FeedItem
