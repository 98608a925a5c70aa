/*
 * Handles clicks on the theme preview. Mode 0 closes it. Any other mode logs the click and opens a
 * ThemePreDownloadFragment for the current wallpaper as a child dialog.
 */
package com.valvobex.wallpaper.icon.fragment

import android.os.Bundle
import android.view.View
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.util.showSafely

class PreviewClickListener(private val fragment: ThemePreviewFragment,private val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {

        when(mode) {
            0 -> fragment.dismissFragment()
            else -> {
                // Without a wallpaper nothing is logged or opened.
                val wallpaper = fragment.wallpaper ?: return
                val bundle = Bundle()
                bundle.putString("name", wallpaper.title)
                ReportEvents.logLayoutItemWithExtra("w_theme_preview", "click", bundle)
                val args = Bundle()
                // Passed as a Parcelable under the key wallpaper.
                args.putParcelable("wallpaper", wallpaper)
                val downloadFragment = ThemePreDownloadFragment()
                downloadFragment.arguments = args
                downloadFragment.showSafely(fragment.childFragmentManager, "ThemePreviewFragment")
            }
        }
    }


}
