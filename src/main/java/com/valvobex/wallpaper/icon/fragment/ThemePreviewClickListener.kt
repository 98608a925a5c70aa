/*
 * Handles two clicks inside TpThemePreviewFragment, selected by the action code: action 0 logs a
 * close event and makes the fragment release its resources, and any other code logs an install
 * click and opens TpThemePreDownloadFragment for the current theme. The install path does nothing
 * at all while the fragment has no theme.
 */
package com.valvobex.wallpaper.icon.fragment

import android.os.Bundle
import android.view.View
import com.valvobex.wallpaper.misc.report.ReportEvents
import logging.LoggerUtils

class ThemePreviewClickListener(
    @JvmField val fragment: TpThemePreviewFragment,
    @JvmField val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val fragment = this.fragment
        when (action) {
            0 -> {
                LoggerUtils.logEvent("theme_previewpop_close")
                fragment.releaseResources()
            }

            else -> {
                val theme = fragment.theme
                if (theme != null) {
                    val bundle = Bundle()
                    bundle.putString("name", theme.title)
                    bundle.putString("tab", fragment.typeTab)
                    // The click report carries the theme title and tab so it can be told apart
                    // from other install clicks.
                    ReportEvents.logLayoutItemWithExtra("theme_previewpage_install", "click", bundle)
                    val typeTab = fragment.typeTab
                    val arguments = Bundle()
                    arguments.putParcelable("wallpaper", theme)
                    arguments.putString("type_tab", typeTab)
                    val preDownloadFragment = TpThemePreDownloadFragment()
                    preDownloadFragment.setArguments(arguments)
                    // The pre-download dialog is shown through the preview's child fragment
                    // manager, so it lives inside the preview fragment, under the tag
                    // "ThemePreviewFragment".
                    com.bumptech.glide.AppHelpers.showAllowingStateLoss(
                        preDownloadFragment,
                        fragment.childFragmentManager,
                        "ThemePreviewFragment"
                    )
                }
            }
        }
    }
}
