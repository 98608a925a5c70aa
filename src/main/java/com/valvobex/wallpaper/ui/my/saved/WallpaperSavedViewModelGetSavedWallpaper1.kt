/*
 * Loads the history screen's list by fetching the wallpaper history, marking entries liked from
 * the liked set, and publishing it through the view model's live data, with an optional native ad
 * first. The loading flag is raised at the start and cleared on both exit paths, and an empty or
 * failed history emits an empty event instead of a list. firstLoad lets only the first call take
 * an ad from the my_native slot, and later calls keep a native item already leading the current
 * list. Writing LiveData values directly, it must run on the main thread.
 */
package com.valvobex.wallpaper.ui.my.saved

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

internal suspend fun WallpaperSavedViewModel.getSavedWallpaper1() {
    mutableLoading.value = true
    val wallpapersResult = wallpapersRepository.getWallpapersHistory()

    // Get the wallpapers history; if there are any, get the liked data.
    var wallpapers = if (wallpapersResult is Result.Success)
        wallpapersResult.data.wallpapers
    else null
    // A failed result and a null or empty list are handled alike.
    if (wallpapers.isNullOrEmpty()) {
        mutableLoading.value = false
        mutableEmpty.value = ValueHolder(Unit)
        return
    }

    // Get liked data
    val likeResult = wallpapersRepository.getLikedWallpapers()

    // Process Like result and wallpapers info
    if (likeResult is Result.Success) {
        val likedWallpapers = likeResult.data.wallpapers
        if (!likedWallpapers.isNullOrEmpty()) {
            // Sync the liked state into the history wallpapers.
            wallpapers = wallpapers.mapTo(ArrayList()) { wallpaper ->
                wallpaper.also { remote ->
                    val liked = likedWallpapers.find { it.key == wallpaper.key }
                    liked?.let {
                        remote.state.syncLikeState(it.state)
                    }
                }
            }
        }
    }

    // Build wallpaper list
    val items = mutableListOf<FeedItem>()
    if (!SubscriptionStateHelper.isRemoveAdsSubscribed()) {
        // On reloads, a native ad at index 0 of the previous list is carried over, and a
        // placeholder there is dropped.
        if (!firstLoad && mutableWallpapers.value?.first?.isNotEmpty() == true) {
            val nativeItem = mutableWallpapers.value!!.first[0]
            if (nativeItem is NativeItem || nativeItem is MaxNativeItem) {
                items.add(nativeItem)
            }
        }
    }
    if (!SubscriptionStateHelper.isRemoveAdsSubscribed()) {
        if (firstLoad) {
            // Cleared before the slot lookup, so even a placeholder outcome stops later loads from
            // taking from the slot.
            firstLoad = false
            val slot = AdRegistry.slots.firstOrNull { it.oid == "my_native" }
            val loaded = slot?.takeNextAd()
            // A missing or stale ad falls through to the placeholder branch.
            val nativeAd = if (loaded != null && loaded.isFresh()) loaded.ad else null
            when {
                nativeAd is NativeAd -> {
                    val item = NativeItem(nativeAd)
                    items.add(0, item)
                    mutableNativeAdReady.value = ValueHolder(Unit)
                }

                nativeAd is LoadedAd -> {
                    items.add(0, MaxNativeItem(nativeAd))
                    mutableNativeAdReady.value = ValueHolder(Unit)
                }

                else -> {
                    items.add(0, NativeItemPlaceholder)
                    mutablePlaceholder.value = ValueHolder(Unit)
                }
            }
        }
    }
    items.addAll(wallpapers)

    // Display wallpapers
    mutableLoading.value = false
    // The pair's second value is always true here.
    mutableWallpapers.value = items to true

}
