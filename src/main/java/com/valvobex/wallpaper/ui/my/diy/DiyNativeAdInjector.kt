/*
 * Runs as a callback that shows the shared WallpaperFeedNative ad for one of three fragments,
 * chosen by kind. With a container, it binds the placement to that view under the fragment's view
 * lifecycle. Without one, it edits a copy of the view model's list: if the list holds no ad item,
 * it puts a fresh ad at the head, replacing a leading placeholder, and posts the copy. In every
 * branch it then sets the load callback and calls showAd. This means showAd is requested on each
 * invoke, even when the list was left unchanged.
 */
package com.valvobex.wallpaper.ui.my.diy

import ads.AdRegistry
import android.view.ViewGroup
import app.base.BindingFragment
import adcallback.AdCallback2
import com.google.android.gms.ads.nativead.NativeAd
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import com.valvobex.wallpaper.data.model.NativeItemPlaceholder
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.ui.my.like.WallpaperLikedFragment
import com.valvobex.wallpaper.ui.my.saved.WallpaperSavedFragment
import app.ui.listener.AdLoadCallback
import maxad.LoadedAd

/**
 * kind 0 expects a MyDiyListFragment, kind 1 a WallpaperLikedFragment, and any other value a
 * WallpaperSavedFragment. A mismatched fragment throws ClassCastException at the cast. callback
 * must also implement AdLoadCallback.
 */
class DiyNativeAdInjector(
    val container: ViewGroup?,
    val fragment: BindingFragment<*>,
    val callback: AdCallback2,
    val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                // DIY list
                val diy = NativeAdPlacement.WallpaperFeedNative
                val f = fragment as MyDiyListFragment
                if (container != null) {
                    diy.attachContainer(
                        container,
                        f.viewLifecycleOwner.lifecycle,
                    )
                } else {
                    val vm = f.viewModel
                    // The value is a pair whose first element is the list. When nothing has been
                    // posted yet, the list step is skipped and only the load callback and showAd
                    // run.
                    val liveValue = vm.mutableDiyWallpapers.value
                    if (liveValue != null) {
                        // The step works on a copy, so the list held by the LiveData is not
                        // mutated in place.
                        val list = liveValue.first.toMutableList()
                        // Items from both ad networks are counted, so a second invoke does not
                        // stack ads. For example, [NativeItem, w1, w2] gives a count of 1 and is
                        // left alone.
                        val nativeCount = list.filterIsInstance<NativeItem>().size +
                                list.filterIsInstance<MaxNativeItem>().size
                        if (nativeCount < 1) {
                            // A leading placeholder is dropped even when no fresh ad is found. For
                            // example, [Placeholder, w1] with no usable ad is posted as [w1].
                            if (list.isNotEmpty() && list[0] is NativeItemPlaceholder) {
                                list.removeAt(0)
                            }
                            // If no slot has this oid, or its next ad fails isFresh, loadedAd is
                            // null and the when adds nothing.
                            val slot = AdRegistry.slots.firstOrNull { it.oid == "my_native" }
                            // The when has no else branch, so an ad of any other type also leaves
                            // the list without an ad item.
                            when (val loadedAd = slot?.takeNextAd()?.takeIf { it.isFresh() }?.ad) {
                                is NativeAd -> {
                                    list.add(0, NativeItem(loadedAd))
                                }

                                is LoadedAd -> {
                                    list.add(0, MaxNativeItem(loadedAd))
                                }
                            }
                            // A changed copy is posted, so the adapter sees a new list, with false,
                            // while the load path posts true.
                            vm.mutableDiyWallpapers.setValue(list to false)
                        }
                    }
                }
                // Any AdCallback2 that is not an AdLoadCallback throws here, whichever list path
                // ran before.
                diy.setLoadCallback(callback as AdLoadCallback)
                diy.showAd(f.requireActivity())
            }

            1 -> {
                // liked wallpapers
                val diy = NativeAdPlacement.WallpaperFeedNative
                val f = fragment as WallpaperLikedFragment
                if (container != null) {
                    diy.attachContainer(
                        container,
                        f.viewLifecycleOwner.lifecycle,
                    )
                } else {
                    val vm = f.viewModel
                    val liveValue = vm.mutableWallpapers.value
                    if (liveValue != null) {
                        val list = liveValue.first.toMutableList()
                        val nativeCount = list.filterIsInstance<NativeItem>().size +
                                list.filterIsInstance<MaxNativeItem>().size
                        if (nativeCount < 1) {
                            val slot = AdRegistry.slots.firstOrNull { it.oid == "my_native" }
                            // Here the ad is taken before the placeholder is removed, unlike kind
                            // 0. Neither step depends on the other, so the resulting list is the
                            // same.
                            val loadedAd = slot?.takeNextAd()?.takeIf { it.isFresh() }?.ad
                            if (list.isNotEmpty() && list[0] is NativeItemPlaceholder) {
                                list.removeAt(0)
                            }
                            when (loadedAd) {
                                is NativeAd -> {
                                    list.add(0, NativeItem(loadedAd))
                                }

                                is LoadedAd -> {
                                    list.add(0, MaxNativeItem(loadedAd))
                                }
                            }
                            vm.mutableWallpapers.setValue(list to false)
                        }
                    }
                }
                diy.setLoadCallback(callback as AdLoadCallback)
                diy.showAd(f.requireActivity())
            }

            else -> {
                // saved wallpapers
                val diy = NativeAdPlacement.WallpaperFeedNative
                val f = fragment as WallpaperSavedFragment
                if (container != null) {
                    diy.attachContainer(
                        container,
                        f.viewLifecycleOwner.lifecycle,
                    )
                } else {
                    val vm = f.viewModel
                    val liveValue = vm.mutableWallpapers.value
                    if (liveValue != null) {
                        val list = liveValue.first.toMutableList()
                        val nativeCount = list.filterIsInstance<NativeItem>().size +
                                list.filterIsInstance<MaxNativeItem>().size
                        if (nativeCount < 1) {
                            val slot = AdRegistry.slots.firstOrNull { it.oid == "my_native" }
                            // The saved list follows the same steps as kind 1, on the saved
                            // fragment's own view model.
                            val loadedAd = slot?.takeNextAd()?.takeIf { it.isFresh() }?.ad
                            if (list.isNotEmpty() && list[0] is NativeItemPlaceholder) {
                                list.removeAt(0)
                            }
                            when (loadedAd) {
                                is NativeAd -> {
                                    list.add(0, NativeItem(loadedAd))
                                }

                                is LoadedAd -> {
                                    list.add(0, MaxNativeItem(loadedAd))
                                }
                            }
                            vm.mutableWallpapers.setValue(list to false)
                        }
                    }
                }
                diy.setLoadCallback(callback as AdLoadCallback)
                diy.showAd(f.requireActivity())
            }
        }
    }
}
