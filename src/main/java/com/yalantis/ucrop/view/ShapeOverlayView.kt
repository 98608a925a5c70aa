/*
 * Shows a given shape path scaled into the view's padded area, dimming everything outside it and
 * outlining it in white. setShapePath copies the path and resets the shared bounds and matrix.
 * Fitting runs at once if a size is already known; otherwise onLayout runs it after the first
 * layout. The fitted path is then reported to cropPathChangeListener.
 */
package com.yalantis.ucrop.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.View
import com.valvobex.wallpaper.R
import kotlin.math.max
import kotlin.math.min
import listener.CropPathChangeListener

class ShapeOverlayView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {
    private var viewWidth = 0
    private var viewHeight = 0
    private var horizontalCenter = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bounds = RectF()
    private var overlayColor = resources.getColor(R.color.ucrop_color_modal_background)
    private val path = Path()
    private val matrix = Matrix()
    private val tempBounds = RectF()
    var cropPathChangeListener: CropPathChangeListener? = null

    init {
        // The shape's outline: a thin white stroke, so the image inside the shape stays visible.
        paint.style = Paint.Style.STROKE
        paint.color = android.graphics.Color.WHITE
        paint.strokeWidth = resources.getDimensionPixelSize(R.dimen.dp_1).toFloat()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            val horizontalPaddings = paddingRight + paddingLeft
            viewWidth = width - horizontalPaddings
            val verticalPaddings = paddingBottom + paddingTop
            viewHeight = height - verticalPaddings
        }
        // bounds stays empty until fitPathToView fills it, so an empty bounds with a non-empty
        // path marks a shape still waiting to be fitted.
        if (bounds.isEmpty && !path.isEmpty) {
            fitPathToView()
        }
    }

    fun fitPathToView() {
        path.computeBounds(bounds, false)
        // The longer side of the shape becomes the shorter padded side: a 50 by 100 shape in a 300
        // by 600 area gets scale 3, ending 150 by 300.
        val scale = min(viewWidth, viewHeight) / max(bounds.width(), bounds.height())
        matrix.postScale(scale, scale)
        // Vertically the scaled shape sits in the middle of the padded height; horizontally it
        // starts at paddingLeft before the shift below.
        matrix.postTranslate(paddingLeft.toFloat(), paddingTop + (viewHeight - bounds.height() * scale) / 2)
        path.transform(matrix)

        horizontalCenter = (width - paddingLeft - paddingRight) / 2
        val verticalCenter = (height - paddingTop - paddingBottom) / 2
        path.computeBounds(tempBounds, false)
        // Shifts right by half the padded width less half the shape's width, e.g. 150 - 75 = 75
        // for the example above.
        val dx = horizontalCenter - tempBounds.width() / 2
        path.offset(dx, 0f)
        cropPathChangeListener?.onPathChanged(path)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        horizontalCenter = (width - paddingLeft - paddingRight) / 2
        val verticalCenter = (height - paddingTop - paddingBottom) / 2

        if (!path.isEmpty) {
            canvas.save()
            // The DIFFERENCE clip dims only the area outside the shape.
            canvas.clipPath(path, Region.Op.DIFFERENCE)
            canvas.drawColor(overlayColor)
            canvas.restore()
        }

        if (path.isEmpty) {
            return
        }
        canvas.drawPath(path, paint)
    }

    fun setShapePath(path: Path) {
        // Clearing matrix and bounds matters: the matrix accumulates postScale and postTranslate
        // across fits, and an empty bounds lets onLayout fit the new shape.
        this.path.apply {
            reset()
            bounds.setEmpty()
            tempBounds.setEmpty()
            matrix.reset()
            set(path)
        }

        // viewWidth stays 0 until the first layout, which then does the fitting.
        if (viewWidth != 0) {
            fitPathToView()
        }
        postInvalidate()
    }
}
