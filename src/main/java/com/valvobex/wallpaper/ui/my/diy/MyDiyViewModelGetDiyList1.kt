package com.valvobex.wallpaper.ui.my.diy

import ads.AdRegistry
import com.google.android.gms.ads.nativead.NativeAd
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import com.valvobex.wallpaper.data.model.NativeItemPlaceholder
import com.valvobex.wallpaper.ui.diy.resource.DiyResources
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import maxad.LoadedAd

/**
 * Loads DIY resources into mutableDiyWallpapers as a Pair of list and flag, with loading set true
 * around the query. Unless remove-ads is subscribed, the list can start with one ad item. The
 * first load takes a fresh ad from the "my_native" slot, and later loads reuse the ad item already
 * at the head. emptyEvent, nativeAdReadyEvent and placeholderEvent tell observers which case
 * happened.
 */
internal suspend fun MyDiyViewModel.loadDiyList() {
    loading.setValue(true)
    val list = DiyResources.queryAll()
    // With no resources, the list is left as it was and only emptyEvent fires.
    if (list.isEmpty()) {
        loading.setValue(false)
        emptyEvent.setValue(ValueHolder(Unit))
        return
    }
    val diyList = mutableListOf<FeedItem>()
    // On reloads, keep the ad item that already heads the current list
    if (!SubscriptionStateHelper.isRemoveAdsSubscribed() && !firstLoad) {
        val (feedItems) = mutableDiyWallpapers.value ?: Pair(null, false)
        if (!feedItems.isNullOrEmpty()) {
            val adItem = mutableDiyWallpapers.value!!.first[0]
            // Only real ads are carried over, so a placeholder at the head is dropped on reload.
            if (adItem is NativeItem || adItem is MaxNativeItem) {
                diyList.add(adItem)
            }
        }
    }
    if (!SubscriptionStateHelper.isRemoveAdsSubscribed() && firstLoad) {
        // firstLoad is cleared before the lookup, so a slot lookup is tried only once even when no
        // ad comes back.
        firstLoad = false
        val adSlot = AdRegistry.slots.firstOrNull { it.oid == "my_native" }
        val adModel = adSlot?.takeNextAd()
        // An ad that is not fresh counts as no ad. With no ad, or an ad of any other class, the
        // placeholder takes the head slot.
        when (val ad = if (adModel != null && adModel.isFresh()) adModel.ad else null) {
            is NativeAd -> {
                diyList.add(index = 0, element = NativeItem(ad))
                nativeAdReadyEvent.setValue(ValueHolder(Unit))
            }

            is LoadedAd -> {
                diyList.add(index = 0, element = MaxNativeItem(ad))
                nativeAdReadyEvent.setValue(ValueHolder(Unit))
            }

            else -> {
                diyList.add(index = 0, element = NativeItemPlaceholder)
                placeholderEvent.setValue(ValueHolder(Unit))
            }
        }
    }
    diyList.addAll(list)
    loading.setValue(false)
    // The flag is true on every load that reaches this point.
    mutableDiyWallpapers.setValue(Pair(diyList, true))
}
