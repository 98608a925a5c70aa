/*
 * Draws a row of page dots centred in the view, one colour for the current dot and another for the
 * rest. setPageIndicators changes the width, so it re-measures and redraws; setCurrentPage only
 * redraws.
 */
package com.valvobex.wallpaper.widget.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of page dots: [setPageIndicators] sets how many, [setCurrentPage] which one is
 * highlighted (positions past the last dot highlight none).
 */
class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * Sizes are in dp converted to pixels: at density 2 each dot is 6 px across and the gap is 16
     * px.
     */
    private val density = resources.displayMetrics.density
    private val dotRadius = 3f * density
    private val dotGap = 8f * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var pageCount = 0
        private set
    var currentPage = 0
        private set

    var selectedColor: Int = Color.WHITE
    var normalColor: Int = Color.argb(0x66, 0xFF, 0xFF, 0xFF)

    fun setPageIndicators(count: Int) {
        pageCount = count.coerceAtLeast(0)
        requestLayout()
        invalidate()
    }

    fun setCurrentPage(position: Int) {
        if (currentPage == position) return
        currentPage = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For example, 3 dots at density 2 need 3 × 6 + 2 × 16 = 50 px plus padding. With no dots
        // the width is zero.
        val width = if (pageCount == 0) 0f else pageCount * dotRadius * 2 + (pageCount - 1) * dotGap
        setMeasuredDimension(
            resolveSize((width + paddingLeft + paddingRight).toInt(), widthMeasureSpec),
            resolveSize((dotRadius * 2 + paddingTop + paddingBottom).toInt(), heightMeasureSpec),
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (pageCount == 0) return
        val total = pageCount * dotRadius * 2 + (pageCount - 1) * dotGap
        // Starts at the centre of the first dot, so the row sits centred in the view's width.
        var cx = (width - total) / 2f + dotRadius
        val cy = height / 2f
        for (i in 0 until pageCount) {
            paint.color = if (i == currentPage) selectedColor else normalColor
            canvas.drawCircle(cx, cy, dotRadius, paint)
            cx += dotRadius * 2 + dotGap
        }
    }
}
