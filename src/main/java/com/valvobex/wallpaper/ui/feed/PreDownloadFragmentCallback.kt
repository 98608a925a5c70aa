/*
 * Handles callbacks for WallpaperPreDownloadFragment, and kind picks one of three behaviours. Kind
 * 0 reacts to a native ad load result. Kind 1 starts the wallpaper download from a click. Any
 * other kind reloads the pop ad when asked. Kind 0 and the last branch act only on the exact
 * values true or false, so null or any other value does nothing.
 */
package com.valvobex.wallpaper.ui.feed

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.valvobex.ad.loader.NativeAdEventHandler
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.report.ReportEvents
import views.ViewVisibility

class PreDownloadFragmentCallback(
    val fragment: WallpaperPreDownloadFragment,
    val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?): Unit {
        when (kind) {
            0 -> {
                if (value == true) {
                    // showNativeAd works on views, so when the fragment isn't resumed the call is
                    // suspended until it reaches RESUMED rather than dropped.
                    if (fragment.isResumed) {
                        fragment.showNativeAd()
                    } else {
                        fragment.lifecycleScope.launchWhenResumed {
                            fragment.showNativeAd()
                        }
                    }
                } else if (value == false) {
                    // A false result hides the ad area completely and clears the stored ad state.
                    val adLayout = fragment.binding.adLayout
                    ViewVisibility.setGone(adLayout)
                    fragment.viewModel.nativeAdState.j(null)
                }
            }

            1 -> {
                // Ignore clicks while a download is already in progress
                if (!fragment.binding.pbThemePreviewDownload.isShown) {
                    // The report bundle holds the title, which is null if no wallpaper is set,
                    // plus a fixed source and test_group.
                    val bundle = Bundle()
                    val wallpaper = fragment.wallpaper
                    bundle.putString("name", wallpaper?.title)
                    bundle.putString("source", "wallpaper")
                    bundle.putInt("test_group", 0)
                    ReportEvents.logLayoutItemWithExtra("w_theme_bottom", "click", bundle)
                    val pbThemePreviewDownload = fragment.binding.pbThemePreviewDownload
                    ViewVisibility.setVisible(pbThemePreviewDownload)
                    // The progress text starts again at 0% and the idle label is hidden, so the
                    // button shows progress from the moment the click is handled.
                    fragment.binding.tvThemePreviewDownload.text = "0%"
                    val tvThemePreviewDownload = fragment.binding.tvThemePreviewDownload
                    ViewVisibility.setVisible(tvThemePreviewDownload)
                    val tvThemePreview = fragment.binding.tvThemePreview
                    ViewVisibility.setGone(tvThemePreview)
                    fragment.downloadViewModel.startDownload()
                }
            }

            else -> {
                if (value == true) {
                    // Clears the request to null before reloading the pop ad, so an observer that
                    // reads showPopAdEvent again finds null instead of true.
                    fragment.viewModel.showPopAdEvent.setValue(null)
                    val popAd = NativeAdPlacement.ThemeBottomPreviewPop
                    popAd.setAdListener(NativeAdEventHandler(fragment, 7))
                    popAd.load(fragment.requireActivity())
                }
            }
        }
    }
}
