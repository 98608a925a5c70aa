/*
 * Handles every click on the chat wallpaper screen, choosing the action by the type code given at
 * construction: 0 unlocks or starts the theme download, 1 downloads or opens the set-as dialog, 2
 * opens the help screen, and any other value flips the home screen preview. The listener keeps no
 * state of its own and reads and writes everything on the fragment, so one fragment can hold
 * several instances that differ only by type. Both download paths do nothing while the fragment
 * reports its actions as blocked.
 */
package com.valvobex.wallpaper.icon.fragment

import android.content.Intent
import android.view.View
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.ui.ChatWallpaperHelpActivity
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.setas.ThemeDownloadFragment

/**
 * Click listeners for the Chat Wallpaper.
 */
class ChatWallpaperClickListener(
    private val fragment: ChatWallpaperFragment,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val f = fragment
        val wallpaperId = "w_theme_chat"
        when (type) {
            TOGGLE -> {
                if (!f.isActionBlocked()) {
                    // When the remote config value "theme_download" is exactly "2", the unlock
                    // dialog is shown instead of a direct download; any other value, including an
                    // empty one, falls through to startDownload(false).
                    if (RemoteConfigHelper.getString("theme_download") == "2") {
                        val download = ThemeUnlockFragment.Companion.newInstance(f.wallpaper, wallpaperId)
                        val fm = f.childFragmentManager
                        val tag = f.tagName
                        // The dialog goes into the fragment's child fragment manager under the
                        // fragment's tagName, so it is tied to this fragment's lifecycle.
                        com.bumptech.glide.AppHelpers.showAllowingStateLoss(download, fm, tag)
                    } else {
                        f.startDownload(false)
                    }
                }
            }
            DOWNLOAD -> {
                if (!f.isActionBlocked()) {
                    // If the theme is already downloaded, the click opens the set-as dialog with
                    // the wallpaper title, which is null when the wallpaper is null.
                    if (f.hasDownloaded()) {
                        val download = ThemeDownloadFragment.Companion.newThemeDownloadFragment(wallpaperId, f.wallpaper?.title)
                        val fm = f.childFragmentManager
                        val tag = f.tagName
                        com.bumptech.glide.AppHelpers.showAllowingStateLoss(download, fm, tag)
                    } else {
                        val b = f.binding
                        // The download starts only while the download layout is really on screen;
                        // isShown is false if the view or any ancestor is hidden or the view is
                        // detached.
                        if (b.downloadLayout.isShown) {
                            f.startDownload(true)
                        }
                    }
                }
            }
            HELP -> {
                // The "guide" event is logged before the help activity starts, so it is counted
                // even if the launch fails.
                ReportEvents.logLayoutItem(wallpaperId, "guide")
                val activity = f.requireActivity()
                activity.startActivity(Intent(activity, ChatWallpaperHelpActivity::class.java))
            }
            else -> {
                // Clicks are ignored until the preview image has finished loading;
                // GlideLoadListener sets imageLoaded on both success and failure.
                if (f.imageLoaded) {
                    ReportEvents.logLayoutItem("w_theme_show", "click")
                    if (f.homescreenVisible) {
                        f.homescreenVisible = false
                        f.binding.showToggle.setImageResource(R.drawable.ic_hide)
                        // INVISIBLE rather than GONE keeps the overlay's space, so the layout does
                        // not shift when the preview is toggled.
                        f.binding.homescreenOn.visibility = View.INVISIBLE
                    } else {
                        f.homescreenVisible = true
                        f.binding.showToggle.setImageResource(R.drawable.ic_show)
                        f.binding.homescreenOn.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Type codes; any value other than these three selects the preview toggle branch.
         */
        private const val TOGGLE = 0
        private const val HELP = 2
        private const val DOWNLOAD = 1
    }
}
