/*
 * Turns values from the success activity's data sources into UI actions, with caseIndex choosing
 * the action. Index 0 submits a feed list to the adapter, and index 1 opens a theme preview or
 * closes the screen. Indices 2 and 3 open a wallpaper's details, possibly showing the
 * WpUnlockPopNative ad first. Index 4 restarts and shows the SuccessNative ad. Any other index
 * makes a case-1 instance observe the theme host's liveData, so values emitted there flow into
 * case 1. Cases 2 and 3 share two remote-config caches held in com.bumptech.glide, so whichever
 * case runs first fills them for both.
 */
package com.valvobex.wallpaper.ui.setas

import android.content.Intent
import com.valvobex.wallpaper.ui.feed.FunctionObserverWrapper
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.icon.fragment.ShortcutHelper
import com.valvobex.wallpaper.data.model.ThemeWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.icon.fragment.ThemePreviewFragment
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import com.valvobex.wallpaper.ui.detail.WallpaperPreviewActivity
import com.valvobex.wallpaper.ui.feed.WallpaperPreviewFragment
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import app.util3.AppUtils
import app.util.TransientStore

class SetWpSuccessLambda(
    private val activity: SetWpSuccessActivity,
    private val caseIndex: Int
) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        when (caseIndex) {
            // The unchecked cast passes the list straight to the adapter with no copying or
            // filtering.
            0 -> activity.listAdapter.submitList(value as List<FeedItem>)
            1 -> {
                val wallpaper = value as ThemeWallpaper
                // The theme preview opens only when the remote flag "theme_preview" is true and there is no
                // remove-ads subscription; otherwise the screen closes.
                if (RemoteConfigHelper.remoteConfig.getBoolean("theme_preview") &&
                    !SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                    val fragment = ThemePreviewFragment.newInstance(wallpaper)
                    // The fragment is shown under activity.TAG through
                    // AppHelpers.showAllowingStateLoss.
                    com.bumptech.glide.AppHelpers.showAllowingStateLoss(
                        fragment,
                        activity.supportFragmentManager,
                        activity.TAG
                    )
                } else {
                    activity.finish()
                }
            }
            2 -> {
                val wallpaper = value as Wallpaper
                // Subscribers skip both remote tests and go straight to openPreview.
                if (!SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                    // Cached remote flag, read once
                    val cachedUnlockTest = com.bumptech.glide.cachedFlagF
                    val unlockProcessTest: Boolean
                    // Null means not yet computed. The first result is stored in cachedFlagF, and later
                    // calls reuse it instead of reading the remote config again.
                    if (cachedUnlockTest != null) {
                        unlockProcessTest = cachedUnlockTest
                    } else {
                        unlockProcessTest = RemoteConfigHelper.remoteConfig.getBoolean("unlock_process_test")
                        com.bumptech.glide.cachedFlagF = unlockProcessTest
                    }
                    if (unlockProcessTest) {
                        // -1 means the remote value has not been read yet
                        var detailProcessTest = com.bumptech.glide.cachedIndex
                        if (detailProcessTest == -1) {
                            val remoteValue = RemoteConfigHelper.getString("wp_detail_process_test")
                            // An empty string gives 0. Otherwise the text goes through toInt, so
                            // "2" gives 2 and text that is not a number throws
                            // NumberFormatException before anything is cached.
                            detailProcessTest = if (remoteValue.length != 0) remoteValue.toInt() else 0
                            com.bumptech.glide.cachedIndex = detailProcessTest
                        }
                        // Any non-zero value allows the ad, but it is shown only if already
                        // loaded, and navigation to details continues either way.
                        if (detailProcessTest != 0) {
                            val adPlacement = NativeAdPlacement.WpUnlockPopNative
                            if (adPlacement.isLoaded()) {
                                adPlacement.showAd(activity)
                            }
                        }
                        // The wallpaper is handed over through TransientStore under
                        // "wallpaper_details", stored before startActivity, while the
                        // "wallpaper_key" extra is set to null.
                        val intent = Intent(activity, WallpaperPreviewActivity::class.java)
                        AppUtils.putSource(intent, "set_success")
                        intent.putExtra("wallpaper_key", null as String?)
                        TransientStore.put(wallpaper, "wallpaper_details")
                        activity.startActivity(intent)
                    } else {
                        (activity).openPreview(wallpaper)
                    }
                } else {
                    (activity).openPreview(wallpaper)
                }
            }
            3 -> {
                val wallpaper = value as Wallpaper
                // -1 means the remote value has not been read yet
                var detailProcessTest = com.bumptech.glide.cachedIndex
                if (detailProcessTest == -1) {
                    val remoteValue = RemoteConfigHelper.getString("wp_detail_process_test")
                    detailProcessTest = if (remoteValue.length != 0) remoteValue.toInt() else 0
                    com.bumptech.glide.cachedIndex = detailProcessTest
                }
                if (detailProcessTest != 0) {
                    val adPlacement = NativeAdPlacement.WpUnlockPopNative
                    if (adPlacement.isLoaded()) {
                        adPlacement.showAd(activity)
                    }
                }
                // This case shows a preview fragment instead of starting an activity.
                val fragment = ShortcutHelper.newWallpaperPreviewFragment("set_success", wallpaper)
                com.bumptech.glide.AppHelpers.showAllowingStateLoss(
                    fragment,
                    activity.supportFragmentManager,
                    activity.TAG
                )
                // SetWpSuccessResultListener case 0 later reads pendingWallpaper to open its
                // preview when the fragment reports "to_wallpaper_detail".
                activity.pendingWallpaper = wallpaper
            }
            4 -> {
                (value as ValueHolder<*>).let {
                    // The holder is only cast, never read. The placement is reset, given the
                    // activity's listener and then asked to show, in that order.
                    val adPlacement = NativeAdPlacement.SuccessNative
                    adPlacement.reset()
                    adPlacement.setListener(activity.adListener)
                    adPlacement.showAd(activity)
                }
            }
            else -> (value as ValueHolder<*>).let {
                // If themeHost is null, nothing is observed. The observer is tied to the
                // activity's lifecycle and forwards each theme value to case 1.
                activity.listAdapter.themeHost?.liveData?.observe(activity, FunctionObserverWrapper(
                    SetWpSuccessLambda(activity, 1)
                ))
            }
        }
        return Unit
    }
}
