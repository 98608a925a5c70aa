/*
 * Click listener for the preview dialog whose function code picks the action. Code 0 logs a
 * preview click and opens a pre-download dialog for the current wallpaper. Any other code clears
 * the loaded ad and closes the preview.
 */
package com.valvobex.wallpaper.ui.feed

import android.os.Bundle
import android.view.View
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.misc.report.ReportEvents.buildWallpaperCountBundle

class PreviewClickListener(
    val fragment: MyWallpaperPreviewFragment,
    val function: Int,
) : View.OnClickListener {
    override fun onClick(p0: View) {
        when (function) {
            0 -> {
                // The bundle stays null when the source or the wallpaper is missing, and the event
                // is still logged.
                val bundle: Bundle? = fragment.source?.let { page ->
                    fragment.wallpaper?.let { wallpaper ->
                        buildWallpaperCountBundle(
                            page,
                            wallpaper
                        )
                    }
                }
                AnalyticsLogger.logEvent(
                    "w_preview",
                    "click", bundle
                )
                // With no wallpaper nothing is shown; otherwise the child dialog gets it under the
                // key "wallpaper" and is added to this fragment's child manager.
                fragment.wallpaper?.let {
                    com.bumptech.glide.AppHelpers.showAllowingStateLoss(
                        WallpaperPreDownloadFragment().apply {
                            arguments = Bundle().apply {
                                putParcelable("wallpaper", it)
                            }
                        },
                        fragment.childFragmentManager,
                        "MyWallpaperPreviewFragment"
                    )
                }
            }

            else -> {
                fragment.viewModel.loadedAd = null
                com.bumptech.glide.AppHelpers.dismissAllowingStateLoss(fragment)
            }
        }
    }
}
