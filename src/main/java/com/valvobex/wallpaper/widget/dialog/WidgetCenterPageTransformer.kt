/*
 * Shifts one ViewPager2 page sideways so that it sits toward the centre while it scrolls in from
 * the left, and leaves other pages almost untranslated.
 */
package com.valvobex.wallpaper.widget.dialog

import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.widget.utils.DeviceUtils

class WidgetCenterPageTransformer(
    private var centerOffset: Int,
    private var centeredPage: View?,
    private val widthPair: Pair<Int, Int>
) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // A centerOffset of -1 means the offset has not been measured yet. It is then computed
        // once, from the first page reported at position -1, and that page is remembered as the
        // centred page.
        if (position == -1f && centerOffset == -1) {
            centeredPage = page
            val view = page.findViewById<ImageView>(R.id.preview)
            if (view != null) {
                centerOffset =
                    (page.measuredWidth - view.measuredWidth) / 2 - DeviceUtils.dpToPx(10)
                page.translationX = centerOffset.toFloat()
            } else {
                centerOffset =
                    (page.measuredWidth - widthPair.first) / 2 - DeviceUtils.dpToPx(10)
                page.translationX = centerOffset.toFloat()
            }
        }
        // Example: page width 1000, preview width 600, and dpToPx(10) giving 30 yield an offset of
        // 170. At position -1 the shift is 170, at -0.5 it is 85, and at 0 it is 0.
        page.translationX = if (page == centeredPage && position <= 0) {
            -(centerOffset * position)
        } else {
            0.1f
        }
    }
}
