package com.valvobex.wallpaper.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R

/**
 * The full-screen wallpaper preview sheet (layout dialog_preview): the wallpaper image, a close
 * icon at the start, the set/download icon at the end and the native ad frame at the bottom. The
 * image and icons sit in [contentView], shown once the image has loaded.
 */
class DialogPreviewBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val contentView: FrameLayout,
    @JvmField val endImage: ImageView,
    @JvmField val startIcon: ImageView,
    @JvmField val endIcon: ImageView,
    @JvmField val adFrameLayout: FrameLayout,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    /** The ad card of the sheet, under the name the ad callbacks use: the ad frame itself. */
    val adCardView: FrameLayout
        get() = adFrameLayout

    companion object {
        @JvmStatic
        fun bind(view: View): DialogPreviewBinding {
            fun <T : View> find(id: Int): T = view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return DialogPreviewBinding(
                view as FrameLayout,
                find(R.id.content_view),
                find(R.id.end_image),
                find(R.id.start_icon),
                find(R.id.end_icon),
                find(R.id.ad_frame_layout),
            )
        }

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): DialogPreviewBinding {
            val view = inflater.inflate(R.layout.dialog_preview, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }
    }
}
