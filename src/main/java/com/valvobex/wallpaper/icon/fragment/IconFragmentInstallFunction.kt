/*
 * Runs the install action for type 0 and the unlock action for any other type. Install chooses its
 * icons by subscription: subscribers install the adapter's selected icons, and others install its
 * unlocked icons. For either set it logs an install event with the wallpaper title and icon count,
 * and marks the icons locked on systems older than Android 8.0. It then stores them as the
 * fragment's pending icons and passes a list copy to the view model.
 */
package com.valvobex.wallpaper.icon.fragment

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

class IconFragmentInstallFunction(
    private val fragment: ThemeIconFragment,
    private val type: Int
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (type) {
            0 -> {
                val it = p1 as AppCompatButton
                val context = fragment.context
                val wallpaper = fragment.wallpaper
                val isSubscribed = SubscriptionStateHelper.isRemoveAdsSubscribed()
                if (isSubscribed) {
                    val adapter = fragment.adapter
                    adapter!!.run {
                        val bundle = Bundle()
                        bundle.putString("name", wallpaper?.title)
                        // The count is sent as a string; for example, three selected icons give n
                        // = "3".
                        bundle.putString("n", selectedIcons.size.toString())

                        ReportEvents.logLayoutItemWithExtra(
                            "w_theme_icon",
                            "install",
                            bundle
                        )

                        // Logging comes before this check, so an empty selection still reports n =
                        // "0". It then leaves invoke through this non-local return.
                        if (selectedIcons.isEmpty()) {
                            return
                        }
                        val apiVersion = android.os.Build.VERSION.SDK_INT
                        if (apiVersion < android.os.Build.VERSION_CODES.O) {
                            lockedIcons.addAll(selectedIcons)
                        }
                        if (context != null) {
                            // Both steps are skipped when the fragment has no context, so pending
                            // icons are never set without a matching view model request.
                            fragment.pendingIcons = selectedIcons
                            fragment.viewModel.setIconList(context, selectedIcons.toList())
                        }
                    }
                } else {
                    val adapter = fragment.adapter
                    adapter!!.run {
                        // Unlike the subscriber path, an empty set returns here before any event
                        // is logged.
                        if (unlockedIcons.size == 0) return@run

                        val bundle = Bundle()
                        bundle.putString("name", wallpaper?.title)
                        bundle.putString("n", unlockedIcons.size.toString())

                        ReportEvents.logLayoutItemWithExtra(
                            "w_theme_icon",
                            "install",
                            bundle
                        )

                        val apiVersion = Build.VERSION.SDK_INT
                        if (apiVersion < Build.VERSION_CODES.O) {
                            lockedIcons.addAll(unlockedIcons)
                        }
                        if (context != null) {
                            fragment.pendingIcons = unlockedIcons
                            fragment.viewModel.setIconList(context, unlockedIcons.toList())
                        }
                    }
                }
            }
            else -> {
                // Any non-zero type treats the argument as the clicked view and passes control to
                // the fragment's unlock flow.
                val it = p1 as View
                fragment.onUnlockClick()
            }
        }
    }
}
