/*
 * Responds to page selection in two screens chosen by type: type 0 restyles a theme detail
 * activity's tabs for the new index and reports that sub-page, while any other type restyles a
 * widget library activity's tabs. The scroll callbacks do nothing.
 */
package com.valvobex.wallpaper.icon.ui

import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import com.valvobex.wallpaper.misc.util.TabLayoutStyler
import app.databinding.ThemeDetailBinding
import databinding.WidgetLibraryBinding

class ThemePageChangeListener(
    val target: BaseActivity<*>, val type: Int
) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(
        position: Int, positionOffset: Float, positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(
        index: Int
    ) {
        when (type) {
            0 -> {
                val view = target
                // target must be a TpThemeDetailActivity when type is 0, otherwise this cast
                // throws.
                val activity = view as TpThemeDetailActivity
                (activity.binding as ThemeDetailBinding).tabLayout.let {
                    activity.updateTabViews(
                        it, index
                    )
                }
                activity.reportSubDetailPage(index)
            }

            else -> {
                ((target as WidgetLibraryActivity).binding as WidgetLibraryBinding).tabLayout.let { TabLayoutStyler.styleTabs(it) }
            }
        }

    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
