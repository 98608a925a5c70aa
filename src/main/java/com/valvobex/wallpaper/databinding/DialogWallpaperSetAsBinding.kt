/*
 * Holds the inflated dialog_wallpaper_set_as root and its eight child views, including the custom
 * SetAsWheelView. Both inflate overloads funnel into bind, which resolves every id before
 * constructing the binding. A missing or mistyped view therefore surfaces when the dialog is
 * built, not when a click handler first reaches for it.
 */
package com.valvobex.wallpaper.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ui.views.SetAsWheelView
import util.ViewBindings

/**
 * Binding of dialog_wallpaper_set_as: close button, the both/home/lock wheel (static wallpapers)
 * or the single-action label (live wallpapers), the set button, the native ad and the loading
 * indicator. A missing view throws, naming its id.
 */
class DialogWallpaperSetAsBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val btnClose: ImageView,
    @JvmField val wheelWallpaperSetAs: SetAsWheelView,
    @JvmField val groupWallpaperSetAs: TextView,
    @JvmField val btnSet: TextView,
    @JvmField val adContainer: FrameLayout,
    @JvmField val adLayout: FrameLayout,
    @JvmField val ivAdIcon: ImageView,
    @JvmField val loadingView: ProgressBar
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogWallpaperSetAsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogWallpaperSetAsBinding {
            // Inflating against the parent without attaching gives the root the parent's layout
            // params and leaves the add to the next line; a null parent simply skips it.
            val root = inflater.inflate(R.layout.dialog_wallpaper_set_as, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): DialogWallpaperSetAsBinding {
            // The root must be a FrameLayout. Its cast is the first constructor argument, so it
            // throws before any child lookup if the layout's root type changes.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return DialogWallpaperSetAsBinding(
                view as FrameLayout,
                find(R.id.btn_close),
                find(R.id.wheel_wallpaper_set_as),
                find(R.id.group_wallpaper_set_as),
                find(R.id.btn_set),
                find(R.id.ad_container),
                find(R.id.ad_layout),
                find(R.id.iv_ad_icon),
                find(R.id.loading_view)
            )
        }
    }
}
