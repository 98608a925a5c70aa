/*
 * Holds the inflated dialog_theme_set_as root and its four child views for the theme set-as sheet.
 * The inflate overloads always delegate to bind, which looks up each id once and builds the
 * binding only when all of them are present.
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
 * Binding for the theme set-as sheet: lock-screen and home-screen choices, and the native ad frame with its placeholder.
 * Each view is looked up by id; a missing one throws, naming the id.
 */
class ThemeSetAsFragmentBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val tvLockscreen: TextView,
    @JvmField val tvHomescreen: TextView,
    @JvmField val adLayout: FrameLayout,
    @JvmField val adSlide: View
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ThemeSetAsFragmentBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ThemeSetAsFragmentBinding {
            // The layout used is dialog_theme_set_as, not one named after this class, so renaming
            // the class does not change which layout is inflated.
            val root = inflater.inflate(R.layout.dialog_theme_set_as, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ThemeSetAsFragmentBinding {
            // adSlide is typed as plain View, so whatever view the layout places under ad_slide is
            // accepted.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return ThemeSetAsFragmentBinding(
                view as LinearLayout,
                find(R.id.tv_lockscreen),
                find(R.id.tv_homescreen),
                find(R.id.ad_layout),
                find(R.id.ad_slide)
            )
        }
    }
}
