/*
 * Handles the two buttons of WallpaperPreviewFragment. Kind 0 logs a "w_preview" click, then opens
 * WallpaperPreDownloadFragment as a child dialog with the wallpaper as its argument. Any other
 * kind drops the view model's loaded ad and dismisses the preview. Both the show and the dismiss
 * allow state loss, so they still run after the fragment state has been saved.
 */
package com.valvobex.wallpaper.ui.feed

import android.os.Bundle
import android.view.View
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.misc.report.ReportEvents

class WallpaperPreviewClickListener(
    val fragment: WallpaperPreviewFragment,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?): Unit {
        when (kind) {
            0 -> {
                var bundle: Bundle? = null
                val source = fragment.source
                if (source != null) {
                    val wallpaper = fragment.wallpaper
                    if (wallpaper != null) {
                        bundle = ReportEvents.buildWallpaperBundle(source, wallpaper)
                    }
                }
                // bundle stays null when either source or wallpaper is missing, but the click
                // event is still logged.
                AnalyticsLogger.logEvent("w_preview", "click", bundle)
                val wallpaper = fragment.wallpaper
                // Without a wallpaper the click is only logged, and no pre-download dialog opens.
                if (wallpaper != null) {
                    val args = Bundle()
                    args.putParcelable("wallpaper", wallpaper)
                    val preDownloadFragment = WallpaperPreDownloadFragment()
                    preDownloadFragment.arguments = args
                    val childFragmentManager = fragment.childFragmentManager
                    com.bumptech.glide.AppHelpers.showAllowingStateLoss(preDownloadFragment, childFragmentManager, "WallpaperPreviewFragment")
                }
            }

            else -> {
                // loadedAd is cleared before the dismiss, so the view model no longer holds the ad
                // once the preview closes.
                fragment.viewModel.loadedAd = null
                com.bumptech.glide.AppHelpers.dismissAllowingStateLoss(fragment)
            }
        }
    }
}
