/*
 * Turns horizontal drags into a running scroll distance and draws the tick row shifted by that
 * distance. The touch handler updates lastTouchedX and totalScrollDistance, then calls invalidate;
 * onDraw reads only totalScrollDistance, so the picture follows the stored total. For each drag
 * the listener gets onScrollStart, then one onScroll per non-zero move, then onScrollEnd.
 */
package com.valvobex.wallpaper.ui.diy.crop.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The rotation wheel of the crop screen: a row of tick lines the user drags sideways. Each move
 * reports the horizontal distance to [ScrollingListener.onScroll] (negative to the right, as
 * dragging the wheel right turns it back), together with the distance scrolled in total; the ticks
 * move with the finger.
 */
class HorizontalProgressWheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    interface ScrollingListener {
        fun onScrollStart()

        fun onScroll(delta: Float, totalDistance: Float)

        fun onScrollEnd()
    }

    private var scrollingListener: ScrollingListener? = null
    /**
     * Sizes are in dp, converted to pixels with the screen density.
     */
    private val density = resources.displayMetrics.density
    private val lineWidth = 2f * density
    private val lineHeight = 14f * density
    private val lineSpacing = 8f * density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = lineWidth
        strokeCap = Paint.Cap.ROUND
        color = Color.WHITE
    }
    private val middlePaint = Paint(linePaint).apply { strokeWidth = lineWidth * 1.5f }
    private var lastTouchedX = 0f
    private var scrollStarted = false
    private var totalScrollDistance = 0f

    fun setScrollingListener(listener: ScrollingListener?) {
        scrollingListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchedX = event.x
                // Keeps a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A tap with no movement never started a scroll, so it reports neither start nor
                // end.
                if (scrollStarted) {
                    scrollStarted = false
                    scrollingListener?.onScrollEnd()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val distance = event.x - lastTouchedX
                // A move event with no horizontal change is ignored, so a still finger does not
                // start a scroll.
                if (distance != 0f) {
                    if (!scrollStarted) {
                        scrollStarted = true
                        scrollingListener?.onScrollStart()
                    }
                    // The total is never reset, so it carries over from one drag to the next.
                    // Dragging right by 10 px gives onScroll(-10, total - 10).
                    totalScrollDistance -= distance
                    postInvalidate()
                    lastTouchedX = event.x
                    scrollingListener?.onScroll(-distance, totalScrollDistance)
                }
            }
        }
        // Returning true for every event keeps the move and up events of the gesture coming to
        // this view.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        val usable = right - left
        if (usable <= 0f) return
        val step = lineWidth + lineSpacing
        val count = (usable / step).toInt()
        // Kotlin's % keeps the sign of the dividend, so adding step and taking % again gives an
        // offset in [0, step). With step 10 and total -23: -3 + 10 = 7.
        val offset = (totalScrollDistance % step + step) % step
        val centerY = height / 2f
        for (i in 0..count) {
            val x = left + i * step - offset
            if (x < left || x > right) continue
            // Ticks fade out towards both ends.
            val edge = minOf(x - left, right - x) / (usable / 4f)
            linePaint.alpha = (255 * edge.coerceIn(0.2f, 1f)).toInt()
            canvas.drawLine(x, centerY - lineHeight / 4f, x, centerY + lineHeight / 4f, linePaint)
        }
        // The centre mark stays still and is twice as tall as the moving ticks.
        val middle = left + usable / 2f
        canvas.drawLine(middle, centerY - lineHeight / 2f, middle, centerY + lineHeight / 2f, middlePaint)
    }
}
