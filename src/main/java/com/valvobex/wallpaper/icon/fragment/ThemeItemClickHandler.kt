/*
 * Handles two kinds of themes-screen events, chosen by the mode given at construction. Mode 0
 * receives a ThemeWallpaper. It shows a preview sheet when the remote flag is on and the user
 * lacks the remove-ads subscription. Otherwise it logs a click and opens the detail screen with
 * the theme as an extra. Any other mode asks the fragment's view model to refresh. Every path
 * returns Unit.
 */
package com.valvobex.wallpaper.icon.fragment

import android.content.Intent
import androidx.core.os.bundleOf
import com.valvobex.wallpaper.data.model.ThemeWallpaper
import com.valvobex.wallpaper.icon.ui.ThemeDetailActivity
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper

class ThemeItemClickHandler internal constructor(
    private val fragment: ThemesFragment,
    private val mode: Int
) : Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any {
        when (mode) {
            0 -> {
                val it = p1 as ThemeWallpaper
                // Preview sheet for non-subscribers when enabled, otherwise the detail screen
                if (RemoteConfigHelper.remoteConfig.getBoolean("theme_preview") && !SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                    com.bumptech.glide.AppHelpers.showAllowingStateLoss(
                        ThemePreviewFragment.newInstance(it),
                        fragment.childFragmentManager,
                        "ThemesFragment"
                    )
                } else {
                    ReportEvents.logLayoutItemWithExtra(
                        "w_theme", "click", bundleOf(
                            "name" to it.title
                        )
                    )
                    fragment.startActivity(Intent(fragment.requireContext(), ThemeDetailActivity::class.java)
                        .putExtra("theme_wallpaper", it))
                }
            }
            else -> {
                // Modes other than 0 cast the argument to Unit, so passing a theme or null here
                // makes the cast throw.
                val it = p1 as Unit
                fragment.viewModel.refresh()
            }
        }
        return Unit
    }
}
