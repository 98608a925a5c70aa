/*
 * One callback class serves two fragment events, chosen by type: 0 handles a tap on the download
 * text view, and any other type handles a progress value. A tap while the label still reads the
 * download string marks the click, logs a download event under the fragment's source when one is
 * set, starts the view model download and shows loading. A tap on any other label dismisses the
 * fragment. Progress values from 0 to 100 go into the binding's progress and percentage text, and
 * 100 switches the button to its completed look.
 */
package com.valvobex.wallpaper.ui.setas

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import databinding.ThemeDownloadBindingImpl
import views.setVisible

class ThemeDownloadLambda(
    val fragment: ThemeDownloadFragment,
    val type: Int
) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        when (type) {
            0 -> {
                val t = (p1 as TextView)
                // The label text picks the mode: the t == 100 branch replaces the label, so a
                // later tap dismisses instead of downloading again.
                if (fragment.binding.tvDownload.text == fragment.getString(R.string.tp_download)) {
                    fragment.downloadClicked = true
                    fragment.source?.let {
                        val bundle = Bundle()
                        bundle.putString("name", fragment.themeName)
                        AnalyticsLogger.logEvent(it, "download", bundle)
                    }
                    val viewModel = fragment.viewModel
                    viewModel.downloadWallpaper()
                    fragment.binding.setLoading(true)
                    fragment.binding.tvDownload.visibility = View.VISIBLE
                } else {
                    fragment.dismiss()
                }
            }
            else -> {
                val t = (p1 as Int)
                // Values below 0 or above 100 leave the binding untouched; 100 writes "100%" here
                // and then also runs the completion branch below.
                if (t >= 0 && t < 101) {
                    // Same steps as the generated binding setters: store, mark dirty, notify, rebind.
                    val progressBinding = fragment.binding as ThemeDownloadBindingImpl
                    progressBinding.progressValue = t
                    synchronized(progressBinding) {
                        progressBinding.dirtyFlags = progressBinding.dirtyFlags or 2L
                    }
                    progressBinding.notifyPropertyChanged(2)
                    progressBinding.m()
                    val textBinding = fragment.binding as ThemeDownloadBindingImpl
                    textBinding.progressText = "${t}%"
                    synchronized(textBinding) {
                        textBinding.dirtyFlags = textBinding.dirtyFlags or 1L
                    }
                    textBinding.notifyPropertyChanged(1)
                    textBinding.m()
                }
                if (t == 100) {
                    fragment.binding.setLoading(false)
                    fragment.binding.tvDownload.setBackgroundResource(R.drawable.bg_rect_10_00dda0_download)
                    fragment.binding.tvDownload.setTextColor(Color.parseColor("#FF01DA92"))
                    // Only the w_theme_chat source gets the set-wallpaper label; every other
                    // source, null included, gets download complete.
                    if (fragment.source == "w_theme_chat") {
                        fragment.binding.tvDownload.text =
                            fragment.requireContext().getText(R.string.ad_set_wallpaper)
                    } else {
                        fragment.binding.tvDownload.text =
                            fragment.requireContext().getText(R.string.download_complete)
                    }
                    fragment.binding.tvDownload.setVisible()
                }
            }
        }
        // Unit satisfies the Any return type of Function1.
        return Unit
    }
}
