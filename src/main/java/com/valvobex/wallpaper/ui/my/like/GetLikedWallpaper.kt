/*
 * Reloads the liked feed by fetching the liked and history wallpapers from the repository. Each
 * liked wallpaper takes its state from the history entry with the same key. The feed is then built
 * with at most one ad item at its head. When nativeAdPending is set, it consumes that flag and
 * inserts a fresh ad, or a placeholder if none is ready. Otherwise it keeps an ad already at the
 * head of the current list.
 */
package com.valvobex.wallpaper.ui.my.like

import ads.AdRegistry
import com.google.android.gms.ads.nativead.NativeAd
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import com.valvobex.wallpaper.data.model.NativeItemPlaceholder
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import maxad.LoadedAd

/**
 * Loading is set first and cleared on both branches. A failed or empty liked result posts
 * noMoreData instead of the list.
 */
suspend fun LikeViewModel.getLikedWallpaper() {
    loading.setValue(true)
    val liked = repository.getLikedWallpapers()
    val history = repository.getWallpapersHistory()
    // An error result is treated the same as an empty one.
    val wallpapers = if (liked is Result.Success) liked.data.wallpapers else null
    if (!wallpapers.isNullOrEmpty()) {
        if (history is Result.Success) {
            val list = history.data.wallpapers
            if (!list.isNullOrEmpty()) {
                // carry the state of each wallpaper over from the history
                for (wallpaper in wallpapers) {
                    // Only the first history entry with a matching key is used. Liked wallpapers
                    // that have no match keep their own state.
                    list.find { wallpaper1 -> wallpaper.key == wallpaper1.key }
                        ?.also {
                            wallpaper.state.set(it.state)
                        }
                }
            }
        }
        val result = arrayListOf<FeedItem>()
        if (!SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            // Keeping the current head ad stops a plain reload from dropping an ad already shown.
            // A leading placeholder is not carried over.
            if (!nativeAdPending) {
                val pair = mutableWallpapers.value
                if (pair != null && pair.first.isNotEmpty()) {
                    val first = pair.first[0]
                    if (first is NativeItem || first is MaxNativeItem) {
                        result.add(first)
                    }
                }
            }
        }
        if (!SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            if (nativeAdPending) {
                // The flag is cleared before the ad is taken, so one request leads to at most one
                // insertion attempt.
                nativeAdPending = false
                val slot = AdRegistry.slots.firstOrNull { it.oid == "my_native" }
                val loadedAd = slot?.takeNextAd()
                    ?.takeIf { it.isFresh() }?.ad
                when (loadedAd) {
                    is NativeAd -> {
                        result.add(0, NativeItem(loadedAd))
                        nativeAdInserted.setValue(ValueHolder(Unit))
                    }
                    is LoadedAd -> {
                        result.add(0, MaxNativeItem(loadedAd))
                        nativeAdInserted.setValue(ValueHolder(Unit))
                    }
                    else -> {
                        // With no fresh ad, the placeholder takes the head slot, and
                        // placeholderInserted fires instead of nativeAdInserted.
                        result.add(0, NativeItemPlaceholder)
                        placeholderInserted.setValue(ValueHolder(Unit))
                    }
                }
            }
        }
        result.addAll(wallpapers)
        loading.setValue(false)
        // The flag is true here, while DiyNativeAdInjector posts its edited copy with false.
        mutableWallpapers.setValue(result to true)
    } else {
        loading.setValue(false)
        noMoreData.setValue(ValueHolder(Unit))
    }
}
