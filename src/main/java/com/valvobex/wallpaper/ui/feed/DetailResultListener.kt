/*
 * Fragment result listener whose function code picks the action. Code 0 and any unlisted code tell
 * the parent fragment manager to go to wallpaper detail, then close a preview dialog. Code 1 opens
 * theme detail when the result asks for it. Each branch casts the fragment to the type it expects,
 * so the code and the fragment passed in must match.
 */
package com.valvobex.wallpaper.ui.feed

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import nav.Navigator

class DetailResultListener(
    val fragment: Fragment,
    val function: Int,
) : FragmentResultListener {

    override fun onFragmentResult(
        requestKey: String,
        result: Bundle,
    ) {
        when (function) {
            0 -> {
                val detailResult = bundleOf("result_detail_code" to "to_wallpaper_detail")
                // With code 0 and any other fragment type, this cast throws ClassCastException.
                val previewFragment = fragment as MyWallpaperPreviewFragment
                previewFragment.parentFragmentManager.setFragmentResult("request_detail_code", detailResult)
                // The loaded ad is cleared before dismissing, so the view model no longer holds it
                // once the dialog closes.
                previewFragment.viewModel.loadedAd = null
                com.bumptech.glide.AppHelpers.dismissAllowingStateLoss(previewFragment)
            }

            1 -> {
                val code = result.getString("result_detail_code")
                // A missing or different code makes the listener ignore the result.
                if (code == "to_wallpaper_detail") {
                    val themesFragment = fragment as TpThemesFragment
                    val theme = themesFragment.theme
                    // Without a theme, nothing is launched.
                    if (theme != null) {
                        val context = themesFragment.requireContext()
                        Navigator.startThemeDetail(context, theme, themesFragment.pageTag)
                    }
                }
            }

            else -> {
                val detailResult = bundleOf("result_detail_code" to "to_wallpaper_detail")
                val previewFragment = fragment as WallpaperPreviewFragment
                previewFragment.parentFragmentManager.setFragmentResult("request_detail_code", detailResult)
                previewFragment.viewModel.loadedAd = null
                com.bumptech.glide.AppHelpers.dismissAllowingStateLoss(previewFragment)
            }
        }
    }
}
