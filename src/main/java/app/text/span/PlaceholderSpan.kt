/*
 * A ReplacementSpan with zero width that draws nothing. getSize records the paint's font metrics,
 * copies them into the line's metrics and marks the span laid out, so getHeight can then be read.
 */
package app.text.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.FontMetricsInt
import android.text.style.ReplacementSpan
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * ReplacementSpan that can be added to a TextView to render invisible characters.
 */
class PlaceholderSpan : ReplacementSpan() {
    
    private var width = 0
    lateinit var fontMetrics: FontMetricsInt
    private var height = 0
    private var laidOut = false

    /**
     * Throws IllegalStateException until getSize has run at least once.
     */
    fun getHeight(): Int {
         check(laidOut) { "PlaceholderSpan is not laid out yet." }
         return height
    }

    override fun draw(canvas: Canvas?, text: CharSequence?, start: Int, end: Int,
                      x: Float, top: Int, y: Int, bottom: Int, paint: Paint?) {}

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int,
                         fm: FontMetricsInt?): Int {
        // Set first so the getHeight calls below pass their check.
        laidOut = true

        // Get paint size.
        paint.textSize

        fontMetrics= paint.fontMetricsInt
        // Throws IllegalArgumentException when descent is not below ascent.
        require (fontMetrics.descent > fontMetrics.ascent) {
            "Invalid fontMetrics: line height can not be negative."
        }

        width = ceil(0.0f).toInt()
        // Width and height both come out as 0.
        height = ceil(0.0f).toInt()

        // Assign FontMetricsInt if needed.
        if (fm != null) {
            fm.ascent = fontMetrics.ascent
            fm.descent = fontMetrics.descent
            fm.leading = fontMetrics.leading
            // Line should have at least the same height as the placeholder.
            if (fm.ascent > -getHeight())
            {
                // With height 0, this only replaces a positive ascent. For example, an ascent of
                // -20 stays, while 5 becomes 0.
                fm.ascent = -getHeight()
            }
            // top and bottom are widened so they still enclose ascent and descent.
            fm.top = min(fontMetrics.top, fm.ascent)
            fm.bottom = max(fontMetrics.bottom, fm.descent)
        }
        check(laidOut) { "PlaceholderSpan is not laid out yet." }
        return width
    }

}
