/*
 * Handles three events for the theme pre-download dialog by mode. Mode 0 reacts to an ad-load
 * result, mode 1 starts the theme download, and other modes answer an ad request by loading a
 * native ad. It always returns Unit.
 */
package com.valvobex.wallpaper.icon.fragment

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.util4.AppUtils
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.report.ReportEvents

class PreDownloadCallback(private val fragment: ThemePreDownloadFragment,private val mode: Int):(Any?) -> Any {

    override fun invoke(value: Any?):Any {

        when(mode) {
            0 -> {
                // Null matches neither branch, so a cleared value is ignored. When the fragment is
                // not resumed, showAd waits until the lifecycle reaches RESUMED.
                if (value == true) {
                    if (fragment.isResumed) {
                        fragment.showAd()
                    } else {
                        fragment.lifecycleScope.launchWhenResumed { fragment.showAd() }
                    }
                } else if (value == false) {
                    AppUtils.setGone(fragment.binding.adLayout)
                    // Resetting to null means later observers of this LiveData receive null
                    // instead of the old false.
                    fragment.activityViewModel.adLoadResult.value = null
                }
            }
            1 -> {
                // A visible progress bar means a download is running, so a second tap returns
                // early.
                if (fragment.binding.pbThemePreviewDownload.isShown) {
                    return Unit
                }
                val bundle = Bundle()
                bundle.putString("name", fragment.wallpaper?.title)
                bundle.putString("source", "theme")
                ReportEvents.logLayoutItemWithExtra(
                    "w_theme_bottom", "click", bundle
                )
                AppUtils.setVisible(fragment.binding.pbThemePreviewDownload)
                // Progress text starts at 0% and replaces the preview label.
                fragment.binding.tvThemePreviewDownload.text = "0%"
                AppUtils.setVisible(fragment.binding.tvThemePreviewDownload)
                AppUtils.setGone(fragment.binding.tvThemePreview)
                fragment.viewModel.downloadTheme()
            }
            else -> {
                if (value == true) {
                    fragment.activityViewModel.showAdRequest.value = null
                    NativeAdPlacement.ThemeDownloadNative.setListener(FragmentAdListener(
                        fragment, 2))
                    NativeAdPlacement.ThemeDownloadNative.load(fragment.requireActivity())
                }
            }
        }
        return Unit
    }
}
