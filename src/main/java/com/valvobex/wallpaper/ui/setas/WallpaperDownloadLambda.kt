/*
 * Handles two events of the download fragment, chosen by type: 0 is a tap on the download text
 * view, and any other type is a progress value. A tap while the label matches tp_download or a
 * second string resource marks the click and logs a w_detail download event. The event includes
 * arguments_type when that argument is present. The tap then starts the view model download and
 * shows the progress group; any other label dismisses the fragment. Progress values 0 to 100
 * update the binding's progress and percentage text, and 100 switches the label to download
 * complete.
 */
package com.valvobex.wallpaper.ui.setas

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import databinding.WallpaperDownloadAbBindingImpl
import views.setVisible

class WallpaperDownloadLambda(
    val fragment: WallpaperDownloadAbFragment,
    val type: Int
) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        when (type) {
            0 -> {
                val unused = p1 as TextView
                // Any other label, such as the download complete text set at 100, makes the tap
                // dismiss the fragment instead.
                if (fragment.binding.tvDownload.text == fragment.getString(R.string.tp_download) ||
                    fragment.binding.tvDownload.text == fragment.getString(2132017500)
                ) {
                    fragment.downloadClicked = true
                    val b = Bundle()
                    fragment.arguments?.getString("arguments_type")?.let { type ->

                        b.putString("type", type)
                    }
                    AnalyticsLogger.logEvent("w_detail", "download", b)
                    val viewModel = fragment.viewModel
                    viewModel.downloadWallpaper()
                    fragment.binding.setGroupVisible(true)
                    fragment.binding.tvDownload.setVisible()
                } else {
                    fragment.dismiss()
                }
            }

            else -> {
                val t = p1 as Int
                // Values below 0 or above 100 leave the binding untouched and never reach the
                // completion branch.
                if (t >= 0 && t < 101) {
                    // Same steps as the generated binding setters: store, mark dirty, notify, rebind.
                    val progressBinding = fragment.binding as WallpaperDownloadAbBindingImpl
                    progressBinding.progress = t
                    synchronized(progressBinding) {
                        progressBinding.dirtyFlags = progressBinding.dirtyFlags or 2L
                    }
                    progressBinding.notifyPropertyChanged(2)
                    progressBinding.m()
                    val textBinding = fragment.binding as WallpaperDownloadAbBindingImpl
                    textBinding.valueText = "${t}%"
                    synchronized(textBinding) {
                        textBinding.dirtyFlags = textBinding.dirtyFlags or 1L
                    }
                    textBinding.notifyPropertyChanged(1)
                    textBinding.m()
                }
                if (t == 100) {
                    fragment.binding.setGroupVisible(false)
                    fragment.binding.tvDownload.setBackgroundColor(Color.parseColor("#FF0CDA92"))
                    fragment.binding.tvDownload.text =
                        fragment.requireContext().getText(R.string.download_complete)
                    fragment.binding.tvDownload.setVisible()
                }
            }
        }
        // Unit satisfies the Any return type of Function1.
        return Unit
    }
}
