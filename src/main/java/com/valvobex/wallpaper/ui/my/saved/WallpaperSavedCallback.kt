/*
 * Routes the saved-wallpapers page's events to its fragment. Each instance is built with a
 * callbackId that picks one branch of invoke, and the untyped argument is cast to what that branch
 * expects, so an id paired with the wrong argument type throws a ClassCastException. The branches
 * show or request the feed native ad for a container, open a wallpaper's details through one of
 * two view-model LiveData, toggle the loading bar, switch to the empty layout, submit the list and
 * log it, or hide the empty layout's action view. All state they read or change lives on the
 * fragment.
 */
package com.valvobex.wallpaper.ui.my.saved

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.cachedFlagF
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement.MyPreviewNative
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement.WallpaperFeedNative
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.ui.my.OpenDetailsData
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import app.ui.listener.AdLoadCallback
import views.setGone
import views.setVisible
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper

class WallpaperSavedCallback(private val fragment: WallpaperSavedFragment, private val callbackId: Int): (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when(callbackId) {
            0 -> {
                with(p1 as ViewGroup) {
                    // The container is filled only when pendingAdShow is set, and the flag is
                    // cleared first, so later calls do nothing until it is set again.
                    if (this@WallpaperSavedCallback.fragment.pendingAdShow) {
                        this@WallpaperSavedCallback.fragment.pendingAdShow = false
                        // A loaded ad is bound to this container with the view's lifecycle rather
                        // than the fragment's.
                        if (WallpaperFeedNative.isLoaded()) {
                            WallpaperFeedNative.showNativeAd(this, this@WallpaperSavedCallback.fragment.viewLifecycleOwner.lifecycle)
                            WallpaperFeedNative.showAd(this@WallpaperSavedCallback.fragment.requireActivity())
                        } else {
                            // With no ad loaded yet, an AdLoadCallback holding this container is
                            // registered before showAd is called; branch 5 registers the same kind
                            // of callback with null in place of a container.
                            WallpaperFeedNative.setLoadCallback(
                                AdLoadCallback(
                                    10,
                                    this@WallpaperSavedCallback.fragment,
                                    this
                                )
                            )
                            WallpaperFeedNative.showAd(this@WallpaperSavedCallback.fragment.requireActivity())
                        }
                    }
                }
            }
            1 -> {
                val wallpaper = p1 as Wallpaper
                // A remove-ads subscriber skips the flag check and always goes to
                // mutableFirstResult.
                val hideAd = SubscriptionStateHelper.isRemoveAdsSubscribed()
                if (!hideAd) {
                    // The remote flag is read once and cached afterwards
                    var unlockProcessTest = cachedFlagF
                    if (unlockProcessTest == null) {
                        unlockProcessTest = RemoteConfigHelper.remoteConfig.getBoolean("unlock_process_test")
                        cachedFlagF = unlockProcessTest
                    }
                    // For a non-subscriber with unlock_process_test false, mutableSecondResult
                    // gets the data and the method returns; with the flag true, mutableFirstResult
                    // gets the same data, index 0 with a one-item list of the tapped wallpaper.
                    if (!unlockProcessTest) {
                        this@WallpaperSavedCallback.fragment.viewModel.mutableSecondResult.setValue(
                            ValueHolder(
                                OpenDetailsData(
                                    0,
                                    wallpaper,
                                    listOf(wallpaper)
                                )
                            )
                        )
                        return
                    }
                }
                this@WallpaperSavedCallback.fragment.viewModel.mutableFirstResult.setValue(
                    ValueHolder(
                        OpenDetailsData(
                            0,
                            wallpaper,
                            listOf(wallpaper)
                        )
                    )
                )
            }
            // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
            2-> with(p1 as Boolean) {
                this@WallpaperSavedCallback.fragment.binding.loadingBar.visibility =
                    if (this) View.VISIBLE else View.GONE
            }
            // The empty state hides both the loading bar and the list.
            3-> {
                this@WallpaperSavedCallback.fragment.binding.loadingBar.setGone()
                this@WallpaperSavedCallback.fragment.binding.recyclerList.setGone()
                this@WallpaperSavedCallback.fragment.binding.emptyLayout.setVisible()
            }
            4-> {
                // The casts of the pair's parts are unchecked, so the list's element type is not
                // verified here.
                val pair = p1 as Pair<*, *>
                val list = pair.first as List<FeedItem>
                val isNewLoaded = pair.second as Boolean
                // The list is submitted on every call, but the event is logged and the preview ad
                // requested only on a new load.
                this@WallpaperSavedCallback.fragment.adapter.submitList(list)
                if (isNewLoaded) {
                    // Both values are sent as strings; a list of 12 items logs cnt "12".
                    val cnt = list.size
                    val source = this@WallpaperSavedCallback.fragment.source
                    AnalyticsLogger.logEvent(
                        "history", "show",
                        Bundle().apply {
                            putString("cnt", cnt.toString())
                            putString("source", source)
                        }
                    )
                    // The isAdded and activity checks keep requireActivity from throwing if the
                    // list arrives after the fragment has detached; showAd runs only while
                    // MyPreviewNative has nothing loaded.
                    if (this@WallpaperSavedCallback.fragment.isAdded &&
                        this@WallpaperSavedCallback.fragment.activity != null &&
                        !MyPreviewNative.isLoaded()) {
                            MyPreviewNative.showAd(this@WallpaperSavedCallback.fragment.requireActivity())
                    }
                }
            }
            5-> {
                WallpaperFeedNative.setLoadCallback(
                    AdLoadCallback(
                        10,
                        this@WallpaperSavedCallback.fragment,
                        null
                    )
                )
                WallpaperFeedNative.showAd(this@WallpaperSavedCallback.fragment.requireActivity())
            }
            // Unlike branch 5, no load callback is registered before the request.
            6-> WallpaperFeedNative.showAd(this@WallpaperSavedCallback.fragment.requireActivity())
            else-> {
                // Any callbackId above 6, or a negative one, lands here.
                this@WallpaperSavedCallback.fragment.binding.emptyLayout.binding.actionView.visibility=View.GONE
            }
        }
    }
}
