/*
 * Handles the result of loading a screen-bottom native ad for one of eight activities, with `kind`
 * choosing which one. When an ad loads, the code casts `source` to that kind's activity and, only
 * while it is at least RESUMED, shows the ad in `layout` through that kind's placement. Then it
 * hands a layout follow-up to the target activity's `runIfNotFinishing`. When loading fails, the
 * code skips the state check and the ad and hands over the same follow-up at once. If `source` or
 * `target` is not the activity type the kind expects, the cast throws ClassCastException.
 */
package com.valvobex.wallpaper.ui.detail

import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import adcallback.AdCallback2
import app.base.BaseActivity
import com.valvobex.wallpaper.misc.ad.BannerAdPlacement
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.ui.diy.action.DiyActionActivity
import com.valvobex.wallpaper.ui.diy.action.DiyAdLayoutAction
import com.valvobex.wallpaper.ui.diy.bg.DiyChoseBgActivity
import com.valvobex.wallpaper.ui.diy.crop.CropActivity
import com.valvobex.wallpaper.ui.diy.gravity.AdLayoutShower
import com.valvobex.wallpaper.ui.diy.gravity.DiyGravityActivity
import com.valvobex.wallpaper.ui.diy.parallax.AdLayoutCallback
import com.valvobex.wallpaper.ui.diy.parallax.DiyParallaxActivity
import com.valvobex.wallpaper.ui.diy.photo.DiyPhotoActivity

/**
 * Kinds map to activities as follows: 0 detail test, 1 preview, 2 DIY action, 3 choose background,
 * 4 crop, 5 gravity and 6 parallax. Any other value, such as 7 or -1, goes to the DiyPhotoActivity
 * branch. `source` supplies the lifecycle and state check, and `target` receives the follow-up.
 */
class AdLoadCallback(
    val source: BaseActivity<*>,
    val layout: FrameLayout,
    val target: BaseActivity<*>,
    val kind: Int
) : AdCallback2() {
    /**
     * Each branch runs the follow-up only inside its RESUMED check. For example, if the ad loads
     * while the source is PAUSED, neither the ad nor the follow-up happens.
     */
    override fun onAdLoaded(oid: String) {
        when (kind) {
            0 -> {
                val activity = source as WallpaperDetailTestActivity
                if (activity.isStateAtLeast(Lifecycle.State.RESUMED)) {
                    // Kind 0 uses the detail bottom native placement and kind 1 uses the big
                    // preview placement. Every other kind shares
                    // BannerAdPlacement.ThemeBottomNativeBanner.
                    NativeAdPlacement.DetailBottomNativeBanner.showNativeAd(layout, activity.lifecycle)
                    val targetActivity = target as WallpaperDetailTestActivity
                    // The second DetailAdLayoutAction argument matches the kind: 0 here and 1 for
                    // the preview.
                    targetActivity.runIfNotFinishing(DetailAdLayoutAction(targetActivity, 0))
                }
            }

            1 -> {
                val activity = source as WallpaperPreviewActivity
                if (activity.isStateAtLeast(Lifecycle.State.RESUMED)) {
                    NativeAdPlacement.WpBigPreviewPageNative.showNativeAd(layout, activity.lifecycle)
                    val targetActivity = target as WallpaperPreviewActivity
                    targetActivity.runIfNotFinishing(DetailAdLayoutAction(targetActivity, 1))
                }
            }

            2 -> {
                val activity = source as DiyActionActivity
                if (activity.isStateAtLeast(Lifecycle.State.RESUMED)) {
                    BannerAdPlacement.ThemeBottomNativeBanner.showNativeAd(layout, activity.lifecycle)
                    val targetActivity = target as DiyActionActivity
                    // DiyAdLayoutAction takes its own index, not the kind: action 0, choose
                    // background 1, crop 2 and photo 3.
                    targetActivity.runIfNotFinishing(DiyAdLayoutAction(targetActivity, 0))
                }
            }

            3 -> {
                val activity = source as DiyChoseBgActivity
                if (activity.isStateAtLeast(Lifecycle.State.RESUMED)) {
                    BannerAdPlacement.ThemeBottomNativeBanner.showNativeAd(layout, activity.lifecycle)
                    val targetActivity = target as DiyChoseBgActivity
                    targetActivity.runIfNotFinishing(DiyAdLayoutAction(targetActivity, 1))
                }
            }

            4 -> {
                val activity = source as CropActivity
                if (activity.isStateAtLeast(Lifecycle.State.RESUMED)) {
                    BannerAdPlacement.ThemeBottomNativeBanner.showNativeAd(layout, activity.lifecycle)
                    val targetActivity = target as CropActivity
                    targetActivity.runIfNotFinishing(DiyAdLayoutAction(targetActivity, 2))
                }
            }

            5 -> {
                val activity = source as DiyGravityActivity
                if (activity.isStateAtLeast(Lifecycle.State.RESUMED)) {
                    BannerAdPlacement.ThemeBottomNativeBanner.showNativeAd(layout, activity.lifecycle)
                    val targetActivity = target as DiyGravityActivity
                    // The gravity screen uses AdLayoutShower instead of DiyAdLayoutAction, and the
                    // parallax screen uses AdLayoutCallback.
                    targetActivity.runIfNotFinishing(AdLayoutShower(targetActivity))
                }
            }

            6 -> {
                val activity = source as DiyParallaxActivity
                if (activity.isStateAtLeast(Lifecycle.State.RESUMED)) {
                    BannerAdPlacement.ThemeBottomNativeBanner.showNativeAd(layout, activity.lifecycle)
                    val targetActivity = target as DiyParallaxActivity
                    targetActivity.runIfNotFinishing(AdLayoutCallback(targetActivity))
                }
            }

            else -> {
                // Catches every kind outside 0 to 6.
                val activity = source as DiyPhotoActivity
                if (activity.isStateAtLeast(Lifecycle.State.RESUMED)) {
                    BannerAdPlacement.ThemeBottomNativeBanner.showNativeAd(layout, activity.lifecycle)
                    val targetActivity = target as DiyPhotoActivity
                    targetActivity.runIfNotFinishing(DiyAdLayoutAction(targetActivity, 3))
                }
            }
        }
    }

    /**
     * Each branch calls super first and then hands over exactly the follow-up that the loaded path
     * uses for that kind. This way the target screen gets the same follow-up with or without an
     * ad, and it does so without the RESUMED check.
     */
    override fun onAdFailed(oid: String, errorMsg: String) {
        when (kind) {
            0 -> {
                super.onAdFailed(oid, errorMsg)
                val targetActivity = target as WallpaperDetailTestActivity
                targetActivity.runIfNotFinishing(DetailAdLayoutAction(targetActivity, 0))
            }

            1 -> {
                super.onAdFailed(oid, errorMsg)
                val targetActivity = target as WallpaperPreviewActivity
                targetActivity.runIfNotFinishing(DetailAdLayoutAction(targetActivity, 1))
            }

            2 -> {
                super.onAdFailed(oid, errorMsg)
                val targetActivity = target as DiyActionActivity
                targetActivity.runIfNotFinishing(DiyAdLayoutAction(targetActivity, 0))
            }

            3 -> {
                super.onAdFailed(oid, errorMsg)
                val targetActivity = target as DiyChoseBgActivity
                targetActivity.runIfNotFinishing(DiyAdLayoutAction(targetActivity, 1))
            }

            4 -> {
                super.onAdFailed(oid, errorMsg)
                val targetActivity = target as CropActivity
                targetActivity.runIfNotFinishing(DiyAdLayoutAction(targetActivity, 2))
            }

            5 -> {
                super.onAdFailed(oid, errorMsg)
                val targetActivity = target as DiyGravityActivity
                targetActivity.runIfNotFinishing(AdLayoutShower(targetActivity))
            }

            6 -> {
                super.onAdFailed(oid, errorMsg)
                val targetActivity = target as DiyParallaxActivity
                targetActivity.runIfNotFinishing(AdLayoutCallback(targetActivity))
            }

            else -> {
                super.onAdFailed(oid, errorMsg)
                val targetActivity = target as DiyPhotoActivity
                targetActivity.runIfNotFinishing(DiyAdLayoutAction(targetActivity, 3))
            }
        }
    }
}
