/*
 * Handles three events for NewPreDownFragment, chosen by kind: an ad-ready result, a
 * download-button tap and a prompt result. Kind 0 shows the native ad, either at once or once the
 * fragment resumes. Kind 1 logs the tap, shows a 0% progress label and starts the theme download.
 * Any other kind clears promptState and loads the pop ad with a DetailAdCallback of kind 2.
 */
package com.valvobex.wallpaper.ui.detail

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.report.ReportEvents
import views.setGone
import views.setVisible

class NewPreDownCallback(
    val nest: NewPreDownFragment,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                with(NewPreDownFragment.Companion) {
                    // A non-null p1 that is not a Boolean throws here.
                    when (p1 as Boolean?) {
                        true -> {
                            // When the fragment is already resumed the ad shows at once. Otherwise
                            // launchWhenResumed waits for the resumed state and is cancelled if
                            // the lifecycle is destroyed first.
                            if (nest.isResumed) {
                                nest.showNativeAd()
                            } else {
                                // Defer showing the ad until the fragment is resumed
                                nest.lifecycleScope.launchWhenResumed { nest.showNativeAd() }
                            }
                        }
                        // A false result hides the ad container and resets unlockedState to null.
                        // A null result leaves both untouched.
                        false -> {
                            nest.binding.adContainer.setGone()
                            nest.activityViewModel.unlockedState.setValue(null)
                        }
                        else -> Unit
                    }
                }
            }
            1 -> {
                with(NewPreDownFragment.Companion) {
                    with(nest) {
                        // The visible label acts as an in-progress guard, so a second tap while it
                        // shows does nothing and downloadTheme is not started again.
                        if (!binding.tvPreviewDownload.isShown) {
                            val extras = Bundle()
                            // A null wallpaper puts a null title into the bundle.
                            extras.putString("name", nest.wallpaper?.title)
                            extras.putString("source", "wallpaper")
                            extras.putInt("test_group", 1)
                            ReportEvents.logLayoutItemWithExtra("w_theme_bottom", "click", extras)
                            // The label restarts at 0% for each new download.
                            binding.tvPreviewDownload.text = "0%"
                            binding.tvPreviewDownload.setVisible()
                            // INVISIBLE rather than GONE keeps the button's layout space.
                            binding.downloadButton.visibility = View.INVISIBLE
                            viewModel.downloadTheme()
                        }
                    }
                }
            }
            else -> {
                with(NewPreDownFragment.Companion) {
                    when (p1 as Boolean?) {
                        true -> {
                            // Only a true value gets here. promptState is reset to null before
                            // the pop ad is configured and loaded.
                            nest.activityViewModel.promptState.setValue(null)
                            NativeAdPlacement.WpDownloadPreviewPop.run {
                                // The callback is registered before load, so it is in place when
                                // the load starts.
                                setListener(
                                    DetailAdCallback(
                                        nest,
                                        2
                                    )
                                )
                                load(nest.requireActivity())
                            }
                        }
                        else -> Unit
                    }
                }
            }
        }
    }
}
