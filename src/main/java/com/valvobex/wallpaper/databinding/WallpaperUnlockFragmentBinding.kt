/*
 * Builds the typed view holder for wallpaper_unlock_fragment: inflate creates the views, bind
 * gathers the five children by id, and the private constructor stores them with the root, so
 * callers only read fields.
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
import util.ViewBindings

/**
 * Binding of wallpaper_unlock_fragment, the unlock-by-ad sheet (UnlockDialog, WallpaperUnlockFragment):
 * title, the "unlock" button with its loading indicator, and the native ad with the space above it.
 * A missing view throws, naming its id.
 */
class WallpaperUnlockFragmentBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val tvTitle: TextView,
    @JvmField val tvOk: TextView,
    @JvmField val progressLoading: ProgressBar,
    @JvmField val spaceAd: View,
    @JvmField val adLayout: FrameLayout
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WallpaperUnlockFragmentBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WallpaperUnlockFragmentBinding {
            // Attach stays false so that the returned view is the layout root, which bind needs;
            // attaching happens on the next line instead.
            val root = inflater.inflate(R.layout.wallpaper_unlock_fragment, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): WallpaperUnlockFragmentBinding {
            // T comes from the constructor slot each call fills; spaceAd's slot is a plain View.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The cast of the root throws ClassCastException unless the layout's top view is a
            // LinearLayout.
            return WallpaperUnlockFragmentBinding(
                view as LinearLayout,
                find(R.id.tv_title),
                find(R.id.tv_ok),
                find(R.id.progress_loading),
                find(R.id.space_ad),
                find(R.id.ad_layout)
            )
        }
    }
}
