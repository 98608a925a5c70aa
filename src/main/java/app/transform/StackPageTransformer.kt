/*
 * Shrinks each ViewPager2 page with its distance from center, down to 0.85, sets negative
 * elevation so nearer pages draw on top, and slides side pages toward the center so they stack
 * underneath.
 */
package app.transform

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.util3.AppUtils
import kotlin.math.abs
import kotlin.math.max

class StackPageTransformer : ViewPager2.PageTransformer {

    var depthFactor = 0f
    override fun transformPage(page: View, position: Float) {
        //按最小缩放比确定缩放系数
        val minScale = 0.85f
        depthFactor = if (minScale >= 0.8) 0.2f else if (minScale >= 0.6) 0.3f else 0.4f
        //设置z轴层级
        page.elevation = -abs(position)
        //计算当前页面透明度（未设置到页面上）
        val t = 0.5f
        val alpha: Float = max(1f - abs(position * 0.5f), t)

        //计算缩放
        val scale: Float = max(1 - abs(position * depthFactor), 0.85f)
        page.scaleX = scale
        page.scaleY = scale

        //平移覆盖
        val offset = AppUtils.dpToPx(0f / 2)
        // At position 0.5 the scale is 0.9, so the page moves left by a tenth of its width plus
        // half the offset; a page at -0.5 moves right by the same amount.
        val x = offset * position + (1 - scale) * if (position > 0) -page.width else page.width
        page.translationX = x
    }
}
