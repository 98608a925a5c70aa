/*
 * Keeps a crop frame in cropViewRect, set from outside through setCropRect and changed in place
 * while a corner is dragged; onDraw paints from it after each invalidate. onTouchEvent picks a
 * corner with cornerAt on ACTION_DOWN, passes each single-pointer move to moveCorner, and on
 * ACTION_UP or ACTION_CANCEL reports the frame to overlayViewChangeListener. currentCorner carries
 * the drag between these calls and is -1 when nothing is held.
 */
package com.yalantis.ucrop.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.valvobex.wallpaper.R
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * The rectangular crop frame over the image: darkens everything outside [cropViewRect], draws the
 * frame and (optionally) a 3 x 3 grid. In a freestyle mode the user drags the frame's corners;
 * with [setKeepAspectRatio] on, a corner drag keeps the frame's width / height ratio. In
 * [FREESTYLE_CROP_MODE_ENABLE_WITH_PASS_THROUGH] touches away from the corners are not taken, so
 * they reach the image below. [overlayViewChangeListener] gets each new frame.
 */
class OverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /** The frame in view coordinates. */
    val cropViewRect = RectF()

    /**
     * DISABLE ignores all touches, ENABLE claims every gesture that starts here, and
     * ENABLE_WITH_PASS_THROUGH claims only those that start near a corner.
     */
    var freestyleCropMode = FREESTYLE_CROP_MODE_DISABLE

    /**
     * Called only when a corner drag ends, not on each move or on setCropRect, and handed
     * cropViewRect itself rather than a copy.
     */
    var overlayViewChangeListener: ((RectF) -> Unit)? = null

    private var showCropGrid = true
    private var keepAspectRatio = true
    private val dimmedColor = resources.getColor(R.color.ucrop_color_modal_background, null)
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2f * resources.displayMetrics.density
    }
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = 0x80FFFFFF.toInt()
        strokeWidth = resources.displayMetrics.density
    }
    private val clipPath = Path()
    /**
     * Per-axis reach of a corner hit: at density 2, a touch within 60 px of the corner on both x
     * and y grabs it.
     */
    private val touchThreshold = 30f * resources.displayMetrics.density
    /**
     * A move that would make either side shorter than this is dropped whole, leaving the last
     * valid frame.
     */
    private val minFrameSize = 48f * resources.displayMetrics.density
    private var currentCorner = -1
    private var previousX = 0f
    private var previousY = 0f

    fun setShowCropGrid(show: Boolean) {
        showCropGrid = show
        invalidate()
    }

    fun setKeepAspectRatio(keep: Boolean) {
        keepAspectRatio = keep
    }

    /** Moves the frame to [rect] (the image view's frame changed). */
    fun setCropRect(rect: RectF) {
        cropViewRect.set(rect)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (cropViewRect.isEmpty) return
        canvas.save()
        clipPath.reset()
        clipPath.addRect(cropViewRect, Path.Direction.CW)
        // DIFFERENCE clips away the frame, so drawColor darkens only the outside; save and restore
        // keep the grid and the frame from being clipped.
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE)
        canvas.drawColor(dimmedColor)
        canvas.restore()
        if (showCropGrid) {
            for (i in 1..2) {
                // Lines fall at one and two thirds: a frame from 0 to 300 wide gets x = 100 and x
                // = 200.
                val x = cropViewRect.left + cropViewRect.width() * i / 3f
                val y = cropViewRect.top + cropViewRect.height() * i / 3f
                canvas.drawLine(x, cropViewRect.top, x, cropViewRect.bottom, gridPaint)
                canvas.drawLine(cropViewRect.left, y, cropViewRect.right, y, gridPaint)
            }
        }
        canvas.drawRect(cropViewRect, framePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (cropViewRect.isEmpty || freestyleCropMode == FREESTYLE_CROP_MODE_DISABLE) return false
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                currentCorner = cornerAt(x, y)
                // Returning false on ACTION_DOWN leaves the rest of the gesture to views below; in
                // ENABLE mode a touch off the corners is still claimed, but it moves nothing.
                if (currentCorner == -1 && freestyleCropMode == FREESTYLE_CROP_MODE_ENABLE_WITH_PASS_THROUGH) {
                    return false
                }
                previousX = x
                previousY = y
                return true
            }
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && currentCorner != -1) {
                moveCorner(x, y)
                previousX = x
                previousY = y
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (currentCorner != -1) {
                currentCorner = -1
                overlayViewChangeListener?.invoke(cropViewRect)
                return true
            }
        }
        return false
    }

    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, -1 none near ([x], [y]). */
    private fun cornerAt(x: Float, y: Float): Int {
        val corners = floatArrayOf(
            cropViewRect.left, cropViewRect.top, cropViewRect.right, cropViewRect.top,
            cropViewRect.right, cropViewRect.bottom, cropViewRect.left, cropViewRect.bottom
        )
        for (i in 0 until 4) {
            // The first matching corner wins, so a point within reach of two corners of a small
            // frame goes to the lower index.
            if (abs(x - corners[i * 2]) <= touchThreshold && abs(y - corners[i * 2 + 1]) <= touchThreshold) return i
        }
        return -1
    }

    private fun moveCorner(x: Float, y: Float) {
        val r = RectF(cropViewRect)
        val px = x.coerceIn(0f, width.toFloat())
        val py = y.coerceIn(0f, height.toFloat())
        when (currentCorner) {
            // Dragging past the opposite edge gives a negative width or height, which the size
            // check below rejects.
            0 -> { r.left = px; r.top = py }
            1 -> { r.right = px; r.top = py }
            2 -> { r.right = px; r.bottom = py }
            3 -> { r.left = px; r.bottom = py }
        }
        // For example, a 400 x 200 frame has ratio 2; dragging corner 2 to width 300 gives h = 150
        // and bottom = top + 150, overriding the finger's y.
        if (keepAspectRatio && cropViewRect.height() > 0f) {
            // The new height follows the new width at the old ratio, anchored at the far side.
            val ratio = cropViewRect.width() / cropViewRect.height()
            val h = r.width() / ratio
            if (currentCorner == 0 || currentCorner == 1) r.top = r.bottom - h else r.bottom = r.top + h
            // Horizontal bounds were clamped already; an adjusted height that leaves the view
            // vertically drops the move.
            if (r.top < 0f || r.bottom > height) return
        }
        if (r.width() < minFrameSize || r.height() < minFrameSize) return
        cropViewRect.set(min(r.left, r.right), min(r.top, r.bottom), max(r.left, r.right), max(r.top, r.bottom))
        invalidate()
    }

    companion object {
        const val FREESTYLE_CROP_MODE_DISABLE = 0
        const val FREESTYLE_CROP_MODE_ENABLE = 1
        const val FREESTYLE_CROP_MODE_ENABLE_WITH_PASS_THROUGH = 2
    }
}
