/*
 * Handles native ad load results on the detail screen. The kind value picks the placement: kind 0
 * uses the bottom banner, and any other kind uses the save-page native. A loaded ad is shown in
 * the given layout only while the activity is at least resumed, and then ApplyButtonTextAction
 * runs with the same index. A failed load runs that action straight away.
 */
package com.valvobex.wallpaper.ui.detail

import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import adcallback.AdCallback2
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement

class UnlockAdListener(
    private val activity: WallpaperDetailNewActivity,
    private val layout: FrameLayout,
    private val callbackActivity: WallpaperDetailNewActivity,
    private val kind: Int,
) : AdCallback2() {

    override fun onAdLoaded(oid: String) {
        when (kind) {
            0 -> {
                // If the ad loads while the activity is below RESUMED, nothing is shown and the
                // button text action is skipped too.
                if (activity.isStateAtLeast(Lifecycle.State.RESUMED)) {
                    NativeAdPlacement.DetailBottomNativeBanner.showNativeAd(layout, activity.lifecycle)
                    callbackActivity.runIfNotFinishing { ApplyButtonTextAction(callbackActivity, 0).invoke() }
                }
            }
            else -> {
                if (activity.isStateAtLeast(Lifecycle.State.RESUMED)) {
                    NativeAdPlacement.WpSavePageNative.showNativeAd(layout, activity.lifecycle)
                    callbackActivity.runIfNotFinishing { ApplyButtonTextAction(callbackActivity, 1).invoke() }
                }
            }
        }
    }

    override fun onAdFailed(oid: String, errorMsg: String) {
        super.onAdFailed(oid, errorMsg)
        when (kind) {
            0 -> callbackActivity.runIfNotFinishing { ApplyButtonTextAction(callbackActivity, 0).invoke() }
            else -> callbackActivity.runIfNotFinishing { ApplyButtonTextAction(callbackActivity, 1).invoke() }
        }
    }
}
