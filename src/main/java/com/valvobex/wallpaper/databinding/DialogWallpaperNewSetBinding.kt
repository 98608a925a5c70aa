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
 * Binding of dialog_wallpaper_new_set, the DIY set-as sheet: the main "set as wallpaper" row
 * (footerText is its tap area, setAsWallpaperTV its label, with the progress bar), the both /
 * lock-screen options (titleText / subtitleText, static wallpapers only) and the native ad with
 * its divider. A missing view throws, naming its id.
 */
class DialogWallpaperNewSetBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val footerText: TextView,
    @JvmField val setAsWallpaperTV: TextView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val groupSet: LinearLayout,
    @JvmField val titleText: TextView,
    @JvmField val subtitleText: TextView,
    @JvmField val adDivider: View,
    @JvmField val adLayout: FrameLayout
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogWallpaperNewSetBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogWallpaperNewSetBinding {
            val root = inflater.inflate(R.layout.dialog_wallpaper_new_set, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): DialogWallpaperNewSetBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return DialogWallpaperNewSetBinding(
                view as LinearLayout,
                find(R.id.footer_text),
                find(R.id.set_as_wallpaper_tv),
                find(R.id.progress_bar),
                find(R.id.group_set),
                find(R.id.title_text),
                find(R.id.subtitle_text),
                find(R.id.ad_divider),
                find(R.id.ad_layout)
            )
        }
    }
}
