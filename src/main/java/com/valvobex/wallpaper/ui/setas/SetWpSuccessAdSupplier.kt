/*
 * With caseIndex 0 this returns a view model factory for the activity. With any other index it may
 * insert one native ad into the activity's liked list, then registers the activity's ad listener
 * for the "success_native" slot and returns Unit. Insertion happens only if the list is non-null
 * and holds no NativeAdItem or MaxNativeAdItem. It also needs a fresh NativeAd or LoadedAd taken
 * from the first registry slot whose oid is "success_native". A new list is then built without the
 * first NativeNewItemPlaceholder, the wrapped ad is placed after the first EmptyFeedItem, and the
 * list is written back.
 */
package com.valvobex.wallpaper.ui.setas

import ads.AdRegistry
import com.google.android.gms.ads.nativead.NativeAd
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.model.NativeNewItemPlaceholder
import maxad.LoadedAd
import wallpaper.util.WallpaperUtils

class SetWpSuccessAdSupplier(
    private val activity: SetWpSuccessActivity,
    private val caseIndex: Int
) : () -> Any {

    override fun invoke(): Any {
        when (caseIndex) {
            0 -> {
                return WallpaperUtils.createActivityViewModelFactory(activity)
            }
            else -> {
                val feedItemsData = activity.viewModel.liked
                // A null list skips insertion, but the listener is still registered below.
                val feedItems = feedItemsData.value as List<FeedItem>?
                if (feedItems != null) {
                    val nativeAdCount = feedItems.count { it is NativeAdItem }
                    val maxNativeAdCount = feedItems.count { it is MaxNativeAdItem }

                    // Only insert an ad when the list has none yet
                    if (nativeAdCount <= 0 && maxNativeAdCount <= 0) {
                        // This index refers to the original list, and the copy below starts with
                        // the same order, so it stays valid there.
                        val placeholderIndex = feedItems.indexOfFirst { it is NativeNewItemPlaceholder }

                        val slot = AdRegistry.slots.firstOrNull { it.oid == "success_native" }
                        var ad: Any? = null
                        if (slot != null) {
                            // If a result is taken but is not fresh, it is not used, and no ad is
                            // inserted on this call.
                            val adResult = slot.takeNextAd()
                            // Only a fresh ad from the slot is used. Ads that are
                            // neither NativeAd nor LoadedAd are then dropped by the type check.
                            if (adResult != null && adResult.isFresh()) {
                                ad = adResult.ad
                            }
                        }

                        if (ad != null && (ad is NativeAd || ad is LoadedAd)) {
                            // Insert right after the first empty item, or at the top
                            var index = 0
                            // Example: [A, Empty, B] gives anchorIndex 1 and index 2, so the ad
                            // lands between Empty and B; with no EmptyFeedItem the ad goes to
                            // position 0.
                            val anchorIndex = feedItems.indexOfFirst { it is EmptyFeedItem }
                            if (anchorIndex >= 0) {
                                index = anchorIndex + 1
                                if (index >= feedItems.size) {
                                    index = feedItems.size
                                }
                            }

                            val list = ArrayList<FeedItem>()
                            list.addAll(feedItems)
                            if (placeholderIndex >= 0 && list.size > placeholderIndex) {
                                list.removeAt(placeholderIndex)
                                // Removing an item before the insert point shifts later items left
                                // by one. Example: [Placeholder, Empty, B] gives index 2; after
                                // removal the list is [Empty, B] and index becomes 1, giving
                                // [Empty, Ad, B].
                                if (placeholderIndex < index) {
                                    index -= 1
                                }
                            }
                            // The wrappers are the same types counted above, so a later call sees
                            // an ad in the list and inserts nothing.
                            if (ad is NativeAd) {
                                list.add(index, NativeAdItem(ad))
                            } else if (ad is LoadedAd) {
                                list.add(index, MaxNativeAdItem(ad))
                            }
                            feedItemsData.setValue(list)
                        }
                    }
                }
                // This runs on every non-zero call, whether or not an ad was inserted.
                AdRegistry.setListener("success_native", activity.adListener)
            }
        }
        return Unit
    }
}
