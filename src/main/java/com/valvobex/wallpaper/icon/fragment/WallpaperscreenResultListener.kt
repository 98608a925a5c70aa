/*
 * Applies fragment results to WallpaperscreenFragment, with action choosing between two handlers.
 * Each handler reads boolean flags from the result bundle, and a missing key counts as false.
 * Several flags can be set in one bundle and are handled in the order written.
 */
package com.valvobex.wallpaper.icon.fragment

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.databinding.WallpaperScreenBinding
import com.bumptech.glide.showInDialog
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.model.ApplyStatus

class WallpaperscreenResultListener(
    val fragment: WallpaperscreenFragment,
    val action: Int
) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (action) {
            0 -> {
                // A successful download marks the fragment as downloaded and switches the download
                // button to the done text and colour.
                if (result.getBoolean("download_result")) {
                    fragment.downloaded = true
                    (fragment.binding as WallpaperScreenBinding).tvDownload.setBackgroundColor(
                        Color.parseColor("#FF0CDA92")
                    )
                    (fragment.binding as WallpaperScreenBinding).tvDownload.text = fragment.getString(R.string.done)
                }
                // download_finish opens the set-as dialog, with the report name chosen from
                // screenType.
                if (result.getBoolean("download_finish")) {
                    val reportName = if (fragment.screenType == 0)
                        "w_theme_lockscreen" else "w_theme_homescreen"
                    ThemeSetAsFragment.newInstance(reportName, fragment.theme?.title)
                        .showInDialog(fragment.childFragmentManager, fragment.TAG)
                }
                if (result.getBoolean("download_next")) {
                    // download_type is stored before refreshPreview runs so the refresh sees the
                    // new value; a missing key gives 0.
                    fragment.downloadType = result.getInt("download_type")
                    fragment.refreshPreview()
                }
            }
            else -> {
                // This handler shows done and sets the apply status to APPLY, but leaves
                // downloaded untouched.
                if (result.getBoolean("download_result")) {
                    (fragment.binding as WallpaperScreenBinding).tvDownload.setBackgroundColor(Color.parseColor("#FF0CDA92"))
                    (fragment.binding as WallpaperScreenBinding).tvDownload.text = fragment.getString(R.string.done)
                    fragment.iconViewModel.updateApplyStatus(ApplyStatus.APPLY)
                }
                if (result.getBoolean("download_next")) {
                    // Here download_next refreshes without changing downloadType.
                    fragment.refreshPreview()
                }
            }
        }
    }
}
