/*
 * Single-argument callback whose function code picks the action. Code 0 reports download progress
 * to a download dialog. Code 1 handles that dialog's done button. Any other code sends a theme
 * tapped in the theme feed to be applied or unlocked, depending on the subscription. Code 0
 * installs a code 1 callback on the done button once progress reaches 100, so code 1 can only run
 * after completion.
 */
package com.valvobex.wallpaper.ui.feed

import android.os.Bundle
import android.view.View
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.icon.model.Theme
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.misc.report.ReportEvents.buildWallpaperCountBundle
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import app.util3.AppUtils.setDebouncedClickListener
import com.valvobex.wallpaper.R

class FeedCallbackFunction(
    val target: Any,
    val function: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p0: Any?) {
        when (function) {
            0 -> {
                val progress = p0 as Int
                val fragment = target as DialogWallpaperDownloadFragment
                // Values outside 0..100 leave the bar unchanged; 100 both fills the bar and
                // triggers the block below.
                if (progress in 0..100) {
                    fragment.binding.progressBar.progress = progress
                }
                if (progress == 100) {
                    fragment.binding.btnDone.visibility = View.VISIBLE
                    // The done button is debounced at 500 ms, and the dialog becomes cancelable
                    // only after completion.
                    fragment.binding.btnDone.setDebouncedClickListener(500L, FeedCallbackFunction(fragment, 1))
                    fragment.binding.tvStatus.setText(R.string.download_complete)
                    fragment.dialog?.setCancelable(true)
                }
            }

            1 -> {
                val fragment = target as DialogWallpaperDownloadFragment
                // If either source or wallpaper is null, Bundle.EMPTY is used.
                val bundle: Bundle = fragment.source?.let { source ->
                    fragment.wallpaper?.let { wallpaper ->
                        buildWallpaperCountBundle(source, wallpaper)
                    }
                } ?: Bundle.EMPTY
                AnalyticsLogger.logEvent("w_detail_load", "click", bundle)
                com.bumptech.glide.AppHelpers.dismissAllowingStateLoss(fragment)
            }

            else -> {
                val theme = p0 as Theme
                val subscribed = SubscriptionStateHelper.isSubscribed()
                val adapter = target as ThemeFeedAdapter
                // Subscribers go straight to applying the theme; everyone else goes to the unlock
                // flow.
                if (subscribed) {
                    adapter.viewModel.applyThemeEvent.value = ValueHolder(theme)
                } else {
                    adapter.viewModel.unlockThemeEvent.value = ValueHolder(theme)
                }
            }
        }
    }
}
