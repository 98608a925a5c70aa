/*
 * Holds the inflated dialog_pre_download root and its six child views, so the sheet code can reach
 * them without repeated lookups. Both inflate overloads end in bind, and bind resolves all six ids
 * in constructor order before the binding exists, so callers never see a partly filled object.
 */
package com.valvobex.wallpaper.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding for the pre-download bottom sheet: title (tapped to close), ad card and progress.
 * Each view is looked up by id; a missing one throws, naming the id.
 */
class DialogPreDownloadBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val titleText: TextView,
    @JvmField val adLayout: CardView,
    @JvmField val progressView: ProgressBar,
    @JvmField val tvThemePreview: TextView,
    @JvmField val pbThemePreviewDownload: ProgressBar,
    @JvmField val tvThemePreviewDownload: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogPreDownloadBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogPreDownloadBinding {
            // The parent is given only for layout params. Attaching is done separately below, so
            // bind always receives the inflated layout's own root, not the parent.
            val root = inflater.inflate(R.layout.dialog_pre_download, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): DialogPreDownloadBinding {
            // The generic find infers T from the constructor slot each call fills. A view whose
            // class differs from the declared field type therefore fails with a cast error, not
            // the missing-view message.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return DialogPreDownloadBinding(
                view as LinearLayout,
                find(R.id.title_text),
                find(R.id.ad_layout),
                find(R.id.progress_view),
                find(R.id.tv_theme_preview),
                find(R.id.pb_theme_preview_download),
                find(R.id.tv_theme_preview_download)
            )
        }
    }
}
