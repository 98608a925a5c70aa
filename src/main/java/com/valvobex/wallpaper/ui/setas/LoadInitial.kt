/*
 * Builds the first feed list: the current mutableLiked items, then one ad entry unless remove-ads
 * is subscribed, then newly loaded items, published in one assignment while loaded is true.
 */
package com.valvobex.wallpaper.ui.setas

import com.valvobex.wallpaper.data.model.FeedItem
import ads.AdRegistry
import maxad.LoadedAd
import com.google.android.gms.ads.nativead.NativeAd
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.NativeNewItemPlaceholder
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.loadInitial(viewModel: SetWpSuccessViewModel) {
        viewModel.loaded = true
        val newList = mutableListOf<FeedItem>()
        viewModel.mutableLiked.value?.let {
            newList.addAll(it)
        }
        if (!SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            // A missing slot, no next ad, a stale ad or an unknown ad type all fall to the
            // placeholder branch.
            when (val ad = AdRegistry.slots.firstOrNull { it.oid == "success_native" }?.takeNextAd()?.takeIf { it.isFresh() }?.ad) {
                is NativeAd -> {
                    newList.add(NativeAdItem(ad))
                }
                is LoadedAd -> {
                    newList.add(MaxNativeAdItem(ad))
                }
                else -> {
                    newList.add(NativeNewItemPlaceholder)
                    viewModel.mutableLoadState.value = ValueHolder(Unit)
                }
            }
        }
        // An empty page adds nothing, leaving only the earlier items and any ad entry.
        viewModel.loadNewFeedItems(this, 30).toMutableList().takeIf { it.isNotEmpty() }?.let {
            newList.addAll(it)
        }
        viewModel.mutableLiked.value = newList
        viewModel.loaded = false
    }
