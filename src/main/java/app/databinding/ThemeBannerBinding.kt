/*
 * Binds the banner row of the home feed: a banner pager and its page indicator under a
 * RelativeLayout root. Both inflate and direct binding end in bind. bind looks up the pager first,
 * then the indicator, and fails on whichever is missing.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.indicator.IndicatorView

/**
 * The theme banner row of the mixed home feed (layout item_theme_banner_row): the banner pager and
 * its page indicator.
 */
class ThemeBannerBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val banner: BannerViewPager<Any?>,
    @JvmField val indicatorView: IndicatorView,
) : ViewBinding {

    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): ThemeBannerBinding {
            // View.findViewById also matches the root view itself. The generic element type cannot
            // be checked at run time, so any BannerViewPager is accepted here as
            // BannerViewPager<Any?>.
            @Suppress("UNCHECKED_CAST")
            val banner = view.findViewById<View>(R.id.banner_view) as BannerViewPager<Any?>?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.banner_view))
            val indicator = view.findViewById<IndicatorView>(R.id.indicator_view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.indicator_view))
            // Unlike the other bindings, the root cast runs last, so a missing child is reported
            // before a wrong root type.
            return ThemeBannerBinding(view as RelativeLayout, banner, indicator)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ThemeBannerBinding {
            val view = inflater.inflate(R.layout.item_theme_banner_row, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }
    }
}
