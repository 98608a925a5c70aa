/*
 * Builds the theme unlock sheet's typed view holder: inflate turns the dialog_tp_theme_unlock
 * layout into views, then bind gathers the ten children by id and passes them, with the root, to
 * the private constructor. No view is looked up after construction, so callers read the fields
 * directly.
 */
package com.valvobex.wallpaper.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding for the theme unlock sheet of the theme detail screen: title and progress subtitle, the icon / widget tabs, the close button and the native ad container.
 * Each view is looked up by id; a missing one throws, naming the id.
 */
class TpThemeUnlockBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val closeButton: ImageView,
    @JvmField val title: TextView,
    @JvmField val subtitle: TextView,
    @JvmField val iconTab: TextView,
    @JvmField val widgetTab: TextView,
    @JvmField val adContainer: FrameLayout,
    @JvmField val unlockAd: TextView,
    @JvmField val progressLoading: ProgressBar,
    @JvmField val vipButton: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TpThemeUnlockBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TpThemeUnlockBinding {
            // Inflated with attach false so that the layout's own root comes back; with true, the
            // inflater would return the parent, and bind would search the wrong view.
            val root = inflater.inflate(R.layout.dialog_tp_theme_unlock, parent, false)
            // A null parent with attachToParent true adds nothing and is not an error.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): TpThemeUnlockBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The root must be a LinearLayout or the cast throws; each find call takes its view
            // type from the constructor parameter it fills.
            return TpThemeUnlockBinding(
                view as LinearLayout,
                find(R.id.close_button),
                find(R.id.title),
                find(R.id.subtitle),
                find(R.id.icon_tab),
                find(R.id.widget_tab),
                find(R.id.ad_container),
                find(R.id.unlock_ad),
                find(R.id.progress_loading),
                find(R.id.vip_button)
            )
        }
    }
}
