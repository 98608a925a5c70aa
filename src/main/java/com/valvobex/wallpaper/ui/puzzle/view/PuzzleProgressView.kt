/*
 * Draws a translucent white track across the whole view, then a yellow bar over its left part
 * whose width follows progress; setProgress clamps the value and redraws.
 */
package com.valvobex.wallpaper.ui.puzzle.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A rounded bar showing how much of the puzzle is done, 0 to 100. */
class PuzzleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var progress: Int = 0
        private set

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(80, 255, 255, 255) }
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(255, 196, 0) }
    private val rect = RectF()

    /** Values outside 0..100 are clamped. */
    fun setProgress(value: Int) {
        progress = value.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A radius of half the height makes both ends fully round.
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        // For a view 300 px wide at progress 40, the bar ends at 120 px.
        rect.right = width * progress / 100f
        // At 0 the bar is skipped, leaving only the track.
        if (rect.right > 0f) {
            canvas.drawRoundRect(rect, radius, radius, barPaint)
        }
    }
}
