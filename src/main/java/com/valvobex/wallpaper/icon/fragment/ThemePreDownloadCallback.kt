/*
 * Serves as a one-argument function for the theme pre-download fragment, with kind fixing its role
 * at construction. Kind 0 handles an ad-load result by binding the ad or hiding its layout. Kind 1
 * starts a theme download and moves the preview controls into progress mode. Any other kind shows
 * the native download ad when it receives true. Each branch works directly on the fragment's
 * binding and view models.
 */
package com.valvobex.wallpaper.icon.fragment

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.valvobex.wallpaper.icon.viewmodel.ThemePreDownloadViewModel
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.report.ReportEvents
import app.util4.AppUtils

// kind selects which of the fragment's observers/click handlers this callback is.
class ThemePreDownloadCallback(
    private val fragment: TpThemePreDownloadFragment,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                // Only the Boolean values true and false have an effect; null or any other value
                // does nothing.
                if (it == true) {
                    // The ad is bound now only while resumed; otherwise the call goes through
                    // fragment.lifecycleScope.
                    if (fragment.isResumed) {
                        fragment.bindAd()
                    } else {
                        fragment.lifecycleScope.launchWhenResumed { fragment.bindAd() }
                    }
                } else if (it == false) {
                    AppUtils.setGone(fragment.binding8.adLayout)
                    // Once the layout is hidden, the ad-loaded event is set back to null.
                    fragment.activityViewModel.adLoadedEvent.setValue(null)
                }
            }
            1 -> {
                // While the progress bar is visible, a download is already running, so a repeated
                // click is ignored.
                if (fragment.binding8.pbThemePreviewDownload.isShown) return
                val bundle = Bundle()
                val theme = fragment.theme
                bundle.putString("name", theme?.title)
                bundle.putString("tab", fragment.tabType)
                ReportEvents.logLayoutItemWithExtra("theme_downloadpage_download", "click", bundle)
                AppUtils.setVisible(fragment.binding8.pbThemePreviewDownload)
                // Progress text starts at 0% and becomes visible before the download begins.
                fragment.binding8.tvThemePreviewDownload.text = "0%"
                AppUtils.setVisible(fragment.binding8.tvThemePreviewDownload)
                AppUtils.setGone(fragment.binding8.tvThemePreview)
                // The download is requested only after the views have switched to progress mode.
                fragment.previewViewModel.downloadTheme()
            }
            else -> {
                if (it == true) {
                    // The show-ad event is set back to null before the ad is shown.
                    fragment.activityViewModel.showAdEvent.setValue(null)
                    val placement = NativeAdPlacement.ThemeDownloadNative
                    // The listener is set before show is called so that it is in place for that
                    // show.
                    placement.setCallback(FragmentAdListener(fragment, 5))
                    placement.show(fragment.requireActivity())
                }
            }
        }
    }
}
