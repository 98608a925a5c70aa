/*
 * Holds the inflated dialog_wallpaper_new_set_as root and its seven child views, so the set-as
 * sheet can toggle the action label, progress bar, option group and ad area directly. Both inflate
 * overloads end in bind, which resolves the ids once in constructor order, so the first absent id
 * stops creation.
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
 * Binding of dialog_wallpaper_new_set_as, the set-as sheet of the detail screens: the "set as
 * wallpaper" action with its progress bar, the both / lock-screen options (static wallpapers) and
 * the native ad with its divider. A missing view throws, naming its id.
 */
class DialogWallpaperNewSetAsBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val setAsWallpaperTV: TextView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val groupSet: LinearLayout,
    @JvmField val tvSetBoth: TextView,
    @JvmField val tvSetLock: TextView,
    @JvmField val adDivider: View,
    @JvmField val adLayout: FrameLayout
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogWallpaperNewSetAsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogWallpaperNewSetAsBinding {
            // Passing attachToRoot false keeps inflate returning the sheet's own root, which bind
            // then casts to LinearLayout. Attaching to the parent happens afterwards, if
            // requested.
            val root = inflater.inflate(R.layout.dialog_wallpaper_new_set_as, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): DialogWallpaperNewSetAsBinding {
            // adDivider is typed as plain View, so any view class under ad_divider passes; the
            // other slots require their declared widget types.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return DialogWallpaperNewSetAsBinding(
                view as LinearLayout,
                find(R.id.set_as_wallpaper_tv),
                find(R.id.progress_bar),
                find(R.id.group_set),
                find(R.id.tv_set_both),
                find(R.id.tv_set_lock),
                find(R.id.ad_divider),
                find(R.id.ad_layout)
            )
        }
    }
}
