/*
 * Holds the inflated dialog_wallpaper_download root and its four child views. Unlike the bindings
 * built on ViewBindings, bind here searches with View.findViewById, which also matches the root
 * itself if the root carries the requested id. Both inflate paths end in bind, so every id is
 * checked when the binding is made.
 */
package com.valvobex.wallpaper.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R

/**
 * The wallpaper download sheet (layout dialog_wallpaper_download): status text, progress bar,
 * the Done button shown at 100% and the native ad frame.
 */
class DialogWallpaperDownloadBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val tvStatus: TextView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val btnDone: TextView,
    @JvmField val adLayout: FrameLayout,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): DialogWallpaperDownloadBinding {
            // A null result means the layout lacks the id. The exception names that id through the
            // resource table, so the failing layout entry is easy to find.
            fun <T : View> find(id: Int): T = view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return DialogWallpaperDownloadBinding(
                view as LinearLayout,
                find(R.id.tv_status),
                find(R.id.progress_bar),
                find(R.id.btn_done),
                find(R.id.ad_layout),
            )
        }

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): DialogWallpaperDownloadBinding {
            // With the default arguments this inflates standalone: no parent, no layout params and
            // nothing attached.
            val view = inflater.inflate(R.layout.dialog_wallpaper_download, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }
    }
}
