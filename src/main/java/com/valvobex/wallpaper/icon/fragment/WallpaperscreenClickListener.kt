/*
 * Handles three click targets on WallpaperscreenFragment, chosen by action: 0 unlocks, 1
 * downloads, and any other value toggles the expanded preview. Clicks for actions 0 and 1 are
 * ignored while isProcessing is set. The dialogs they open use the fragment's child fragment
 * manager and its TAG. screenType 0 selects the lock-screen report name and overlay image, and any
 * other value the home-screen ones.
 */
package com.valvobex.wallpaper.icon.fragment

import android.view.View
import app.databinding.WallpaperScreenBinding
import com.bumptech.glide.showInDialog
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.setas.ThemeDownloadFragment

class WallpaperscreenClickListener(
    val fragment: WallpaperscreenFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                if (fragment.isProcessing) return
                // A remote config value of "2" routes the unlock through a ThemeUnlockFragment
                // dialog; any other value calls setUnlockVisible(false) directly.
                if (RemoteConfigHelper.getString("theme_download") == "2") {
                    val reportName = if (fragment.screenType == 0)
                        "w_theme_lockscreen" else "w_theme_homescreen"
                    ThemeUnlockFragment.newInstance(fragment.theme, reportName)
                        .showInDialog(fragment.childFragmentManager, fragment.TAG)
                } else {
                    fragment.setUnlockVisible(false)
                }
            }
            1 -> {
                if (fragment.isProcessing) return
                // If a download is still needed the download dialog opens; otherwise
                // setUnlockVisible(true) runs only while the apply layout is on screen.
                if (fragment.needsDownload()) {
                    val reportName = if (fragment.screenType == 0)
                        "w_theme_lockscreen" else "w_theme_homescreen"
                    val title = fragment.theme?.title
                    ThemeDownloadFragment.newInstance(reportName, title)
                        .showInDialog(fragment.childFragmentManager, fragment.TAG)
                } else if ((fragment.binding as WallpaperScreenBinding).layoutApply.isShown) {
                    fragment.setUnlockVisible(true)
                }
            }
            else -> {
                // The toggle works only while the preview is visible, and each toggle is logged.
                if (fragment.previewVisible) {
                    ReportEvents.logLayoutItem("w_theme_show", "click")
                    // expanded flips each time. Collapsing uses INVISIBLE, which keeps the
                    // overlay's layout space, and expanding shows an overlay picked by screenType.
                    if (fragment.expanded) {
                        fragment.expanded = false
                        (fragment.binding as WallpaperScreenBinding).ivPreviewToggle.setImageResource(R.drawable.ic_preview_expand_2)
                        (fragment.binding as WallpaperScreenBinding).ivPreviewOverlay.visibility = View.INVISIBLE
                    } else {
                        fragment.expanded = true
                        (fragment.binding as WallpaperScreenBinding).ivPreviewToggle.setImageResource(R.drawable.ic_preview_expand_1)
                        (fragment.binding as WallpaperScreenBinding).ivPreviewOverlay.visibility = View.VISIBLE
                        if (fragment.screenType == 0) {
                            (fragment.binding as WallpaperScreenBinding).ivPreviewOverlay.setImageResource(R.drawable.ic_concat_lockscreen_new)
                        } else {
                            (fragment.binding as WallpaperScreenBinding).ivPreviewOverlay.setImageResource(R.drawable.ic_concat_home_click)
                        }
                    }
                }
            }
        }
    }
}
