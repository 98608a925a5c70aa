/*
 * Holds the inflated dialog_theme_preview root and its five child views for the theme preview
 * screen. Both inflate overloads pass through bind, which resolves every id eagerly. Once a
 * binding exists, the carousel, indicator, arrows and ad frame are all available.
 */
package com.valvobex.wallpaper.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.model.ThemePreviewInfo
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.indicator.IndicatorView
import util.ViewBindings

/**
 * Binding for the full-screen theme preview: the carousel of lock / home / chat previews with its indicator and arrows, and the native ad frame.
 * Each view is looked up by id; a missing one throws, naming the id.
 */
class DialogThemePreviewBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val bannerPager: BannerViewPager<ThemePreviewInfo>,
    @JvmField val sIncludeIndex: IndicatorView,
    @JvmField val prevButton: ImageView,
    @JvmField val nextButton: ImageView,
    @JvmField val adFrameLayout: FrameLayout
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogThemePreviewBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogThemePreviewBinding {
            // The parent is passed only so its layout params apply. The view is attached
            // separately, and only when a parent is actually present.
            val root = inflater.inflate(R.layout.dialog_theme_preview, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): DialogThemePreviewBinding {
            // Because generics are erased, the lookup can confirm only that banner_pager is a
            // BannerViewPager; its ThemePreviewInfo item type is not checked here.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return DialogThemePreviewBinding(
                view as FrameLayout,
                find(R.id.banner_pager),
                find(R.id.s_include_index),
                find(R.id.prev_button),
                find(R.id.next_button),
                find(R.id.ad_frame_layout)
            )
        }
    }
}
