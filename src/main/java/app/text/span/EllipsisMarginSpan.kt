package app.text.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import textlayout.TextLayoutConfig
import textlayout.TextLayoutDefaults
import wallpaper.util.WallpaperUtils

/**
 * Takes no margin space. On the last line of an ellipsized layout, it shifts the canvas sideways
 * by the sum of the left and right ellipsis offsets that WallpaperUtils computes.
 */
class EllipsisMarginSpan() : LeadingMarginSpan {

    override fun getLeadingMargin(first: Boolean): Int = 0

    override fun drawLeadingMargin(canvas: Canvas?, p: Paint?, x: Int, dir: Int, top: Int,
                                   baseline: Int, bottom: Int, text: CharSequence?, start: Int,
                                   end: Int, first: Boolean, layout: Layout?) {
        if (layout == null || p == null) {
            return
        }

        // Only worry about the last line
        val line = layout.getLineForOffset(start)
        // Lines other than the last return without touching the canvas.
        if (line != layout.lineCount - 1) {
            return
        }

        val layoutConfig: TextLayoutConfig = TextLayoutDefaults.defaultConfig
        if (layout.getEllipsisCount(line) > 0) {
            val left = WallpaperUtils.getEllipsisOffsetLeft(layout, line, p)

            val margin = left + WallpaperUtils.getEllipsisOffsetRight(layout, line, p)
            // A zero sum skips the translate.
            if (margin == 0f) {
                return
            }
            canvas!!.translate(margin, 0f)
        }
    }

}
