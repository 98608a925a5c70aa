/*
 * Handles clicks on the preview screen, with the constructor's `type` picking the action. Type 0
 * saves the wallpaper to cache in a coroutine and passes a `PreviewResultHandler` of type 1 as the
 * callback. Types 1 and 2 both log a back click and finish. Any other type opens a "set as" dialog
 * chosen by a remote A/B value. Every path that logs sends the activity's `reportParams`.
 */
package com.valvobex.wallpaper.ui.diy.preview

import android.view.View

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

import com.bumptech.glide.cachedIndex
import com.bumptech.glide.AppHelpers
import com.valvobex.wallpaper.data.model.diy.emptyDiyWallpaper
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.ui.diy.apply.DialogDiyNewFragment
import com.valvobex.wallpaper.ui.diy.apply.DialogDiyWallpaperSetAsAbFragment

class PreviewClickListener(private val activity: DiyPreviewActivity, private val type: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // Runs in the activity's lifecycle scope, so the save is cancelled if the activity
                // is destroyed. The analytics event below is logged at once, without waiting for
                // the save.
                activity.lifecycleScope.launch {
                    activity.getViewModel().saveWallpaperToCache(PreviewResultHandler(activity, 1))
                }
                AnalyticsLogger.logEvent("diy_preview", "save_click", activity.reportParams)
            }
            1 -> {
                AnalyticsLogger.logEvent("diy_preview", "back_click", activity.reportParams)
                activity.finish()
            }
            2 -> {
                AnalyticsLogger.logEvent("diy_preview", "back_click", activity.reportParams)
                activity.finish()
            }
            else -> {
                // Remote A/B variant, read once and cached
                var variant = cachedIndex
                // -1 means the value has not been read yet. For example, an empty remote string
                // gives 0 and the `SetAsAb` dialog, while "2" opens `DialogDiyNewFragment`. A
                // non-numeric string makes `parseInt` throw `NumberFormatException`.
                if (variant == -1) {
                    val value = RemoteConfigHelper.getString("wp_detail_process_test")
                    variant = if (value.length == 0) 0 else Integer.parseInt(value)
                    cachedIndex = variant
                }
                val tag = activity.TAG
                if (variant != 0) {
                    // A missing wallpaper is replaced by `emptyDiyWallpaper()`, so the dialog
                    // always gets an `arguments_args` entry.
                    val diyWallpaper = activity.getViewModel().wallpaper ?: emptyDiyWallpaper()
                    val fragment = DialogDiyNewFragment()
                    fragment.arguments = bundleOf("arguments_args" to diyWallpaper)
                    // Shown while allowing state loss, so a click after the activity has saved its
                    // state does not throw.
                    AppHelpers.showAllowingStateLoss(fragment, activity.supportFragmentManager, tag)
                } else {
                    val diyWallpaper = activity.getViewModel().wallpaper ?: emptyDiyWallpaper()
                    val fragment = DialogDiyWallpaperSetAsAbFragment()
                    fragment.arguments = bundleOf("arguments_args" to diyWallpaper)
                    AppHelpers.showAllowingStateLoss(fragment, activity.supportFragmentManager, tag)
                }
            }
        }
    }

}
