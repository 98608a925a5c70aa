/*
 * Wraps the inflated dialog_new_pre_down layout and hands out its three child views as fields.
 * Callers either inflate through the companion, which always ends in bind, or pass an already
 * inflated root straight to bind. Both paths resolve every id once, up front, so a layout that
 * lacks one of them fails when the binding is created rather than on first use.
 */
package com.valvobex.wallpaper.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding for the "new" download sheet of the quick preview: a native ad container, the download
 * button and the percentage label that takes the button's place while the download runs.
 */
class DialogNewPreDownBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val adContainer: FrameLayout,
    @JvmField val downloadButton: TextView,
    @JvmField val tvPreviewDownload: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogNewPreDownBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogNewPreDownBinding {
            // Passing the parent with attachToRoot false still lets the parent supply layout
            // params. The view is then added by hand only when asked, and a null parent with
            // attachToParent true adds nothing.
            val root = inflater.inflate(R.layout.dialog_new_pre_down, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): DialogNewPreDownBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return DialogNewPreDownBinding(
                view as LinearLayout,
                find(R.id.ad_container),
                find(R.id.download_button),
                find(R.id.tv_preview_download)
            )
        }
    }
}
