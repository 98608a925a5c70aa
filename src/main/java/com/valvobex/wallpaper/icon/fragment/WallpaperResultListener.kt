/*
 * Handles results for a WallpaperFragment. Mode 0 unlocks and refreshes the preview after a
 * download. Any other mode runs after a wallpaper is set: it reloads the detail screen's icon list
 * and widget preview, then launches the success flow.
 */
package com.valvobex.wallpaper.icon.fragment

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import com.valvobex.wallpaper.icon.ui.TpThemeDetailActivity
import extensions.launchThemeSuccess

class WallpaperResultListener(
    private val fragment: WallpaperFragment,
    private val mode: Int,
) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if (mode == 0) {
            if (result.getBoolean("download_result")) {
                fragment.unlocked = true
                fragment.refreshPreview(false)
            }
        } else {
            val type = result.getString("subsequent_page")
            // Returns unless subsequent_page is exactly show_set_wallpaper_success.
            if (!(type != null && type == "show_set_wallpaper_success")) {
                return
            }


            // A missing set_type also ends handling here.
            val setType = result.getString("set_type") ?: return
            // The host activity is cast to TpThemeDetailActivity, so any other host throws; a
            // detached fragment does nothing.
            fragment.activity?.let {
                (it as TpThemeDetailActivity).loadIconList(4)
                it.loadWidgetPreview()

                it.launchThemeSuccess(
                    "wallpaper",
                    fragment.wallpaper,
                    fragment.theme.title,
                    fragment.typeTab,
                    setType,
                    0
                )
            }

        }
    }
}
