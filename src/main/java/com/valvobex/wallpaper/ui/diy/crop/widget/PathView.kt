package com.valvobex.wallpaper.ui.diy.crop.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Shows one crop shape (a [Path]) as a preview in the crop screen's shape list: the path is scaled
 * to fit inside the view, keeping its proportions, and centred. The stroke turns fully opaque while
 * the item is selected.
 */
class PathView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2f * resources.displayMetrics.density
    }
    private val source = Path()
    private val drawn = Path()
    private val bounds = RectF()
    private val target = RectF()
    private val matrix = Matrix()

    /** Sets the shape to show; the view keeps its own copy. */
    fun setPath(path: Path) {
        source.set(path)
        updateDrawnPath()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateDrawnPath()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        invalidate()
    }

    private fun updateDrawnPath() {
        drawn.reset()
        if (source.isEmpty || width == 0 || height == 0) return
        source.computeBounds(bounds, true)
        val inset = paint.strokeWidth
        target.set(
            paddingLeft + inset, paddingTop + inset,
            width - paddingRight - inset, height - paddingBottom - inset
        )
        if (target.width() <= 0f || target.height() <= 0f) return
        matrix.setRectToRect(bounds, target, Matrix.ScaleToFit.CENTER)
        source.transform(matrix, drawn)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.alpha = if (isSelected) 255 else 153
        canvas.drawPath(drawn, paint)
    }
}
