/*
 * Lets the user draw a freehand selection with one finger over an image, then dims everything
 * outside it. A touch down starts the path, moves extend it, and the final up closes it and clips
 * it to the polygon in imageBounds. The result is then discarded if tiny or marked completed,
 * which ends draw mode. A second finger drops the partial path and forwards the whole gesture,
 * starting with the stored down event, to cropPathChangeListener until the last finger lifts. Flag
 * changes refresh the listener's activity buttons, and path results go out through onPathChanged.
 */
package com.yalantis.ucrop.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ui.diy.crop.CropResultHandler
import compat.ContextColors
import listener.CropPathChangeListener
import listener.PathStateChangedListener
import app.path.PathUtils
import task.PathClearTask

/**
 * Draws a path in a view, given the user's touch input.
 * Colors the overlay outside the path. Adds a dashed line to the path.
 * <p>
 * Uses internal path to darken the background. When the path is finished, it is intersected
 * with the image bounds, so the actual path drawn never leaves the image.
 */
class PathOverlayView constructor(context: Context, attrs: AttributeSet?) :
    View(context, attrs, 0) {
    private val path = Path()
    private val intersectPath = Path()
    private val bounds = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val overlayColor: Int
    private var pathCompleted = false
    private var drawPathMode = true

    /**
     * Coordinates of the vertexes of the image as x, y pairs.
     * The array is needed to crop path outside image bounds
     */
    var imageBounds = floatArrayOf()
    /**
     * Copy of the last single-finger down, replayed to the listener if a second finger joins the
     * gesture.
     */
    private var initialEvent: MotionEvent? = null
    /**
     * True from the first two-pointer event until the final ACTION_UP; while set, every event is
     * forwarded instead of drawn.
     */
    private var multiTouch = false
    var cropPathChangeListener: CropPathChangeListener? = null
    var pathStateChangedListener: PathStateChangedListener? = null
    var imageAngle = 0f

    /** True while touches draw a path (false once a path is closed, until it is cleared). */
    val isDrawPathMode: Boolean
        get() = drawPathMode

    /** True once a drawn path was closed and kept. */
    val isPathCompleted: Boolean
        get() = pathCompleted

    /**
     * Every change refreshes the path buttons of the activity reached through the listener.
     */
    private fun setDrawPathMode(drawPathMode: Boolean) {
        this.drawPathMode = drawPathMode
        if (pathStateChangedListener != null) {
            (pathStateChangedListener as CropResultHandler).activity.updatePathButtons()
        }
    }

    private fun setPathCompleted(completed: Boolean) {
        pathCompleted = completed
        if (pathStateChangedListener != null) {
            (pathStateChangedListener as CropResultHandler).activity.updatePathButtons()
        }
        // Completing also leaves draw mode, so single touches are ignored until clearPath or
        // toggleDrawPathMode turns drawing back on.
        if (completed) {
            setDrawPathMode(false)
        }
    }

    /**
     * Select nothing. Make previous path disappear
     */
    fun clearPath() {
        // Leaves an empty path, not completed, in draw mode, and reports the now empty path to the
        // listener.
        path.reset()
        setPathCompleted(false)
        setDrawPathMode(true)
        postInvalidate()
        if (cropPathChangeListener != null) {
            cropPathChangeListener!!.onPathChanged(
                path
            )
        }
    }

    fun toggleDrawPathMode() {
        setDrawPathMode(!drawPathMode)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until a touch down has started the path.
        if (path.isEmpty) {
            return
        }
        // The dim overlay appears only on a completed path; the DIFFERENCE clip fills everything
        // outside it, and save/restore keeps that clip off the outline drawn next.
        if (pathCompleted) {
            canvas.save()
            canvas.clipPath(path, Region.Op.DIFFERENCE)
            canvas.drawColor(overlayColor)
            canvas.restore()
        }
        canvas.drawPath(path, paint)
        // The dashed bounding rectangle is recomputed into the shared bounds each frame.
        path.computeBounds(bounds, true)
        canvas.drawRect(bounds, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A completed path makes touches pass through unhandled; multiTouch keeps an ongoing
        // two-finger gesture flowing here even though draw mode is off.
        if (!drawPathMode && !multiTouch) {
            return false
        }
        // Multi-touch can only begin while drawing, since the check above returns first otherwise.
        if (!multiTouch && event.pointerCount >= 2) {
            multiTouch = true
            setDrawPathMode(false)
            path.reset()
            postInvalidate()
            if (initialEvent != null) {
                if (cropPathChangeListener != null) {
                    cropPathChangeListener!!.onTouchEvent(
                        initialEvent!!
                    )
                }
                initialEvent = null
            }
        }
        if (multiTouch) {
            if (cropPathChangeListener != null) {
                cropPathChangeListener!!.onTouchEvent(event)
            }
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                multiTouch = false
                setDrawPathMode(true)
            }
            // Returning false leaves these events unconsumed by this view.
            return false
        }
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A copy is kept because the framework reuses the event object it passes in.
                initialEvent = MotionEvent.obtain(event)
                // A down on a non-empty path falls through to super.onTouchEvent.
                if (path.isEmpty) {
                    // Set path, only if it's empty
                    path.moveTo(x, y)
                    setPathCompleted(false)
                    return true
                }
            }

            MotionEvent.ACTION_MOVE -> if (!pathCompleted && !path.isEmpty) {
                path.lineTo(x, y)
                postInvalidate()
                return true
            }

            MotionEvent.ACTION_UP -> if (!pathCompleted && !path.isEmpty) {
                path.lineTo(x, y)
                path.close()
                // With an empty imageBounds the polygon is empty, so the intersection empties the
                // path and the size check below discards it.
                PathUtils.setPathFromPoints(intersectPath, imageBounds)
                path.op(intersectPath, Path.Op.INTERSECT)
                path.computeBounds(bounds, true)
                val right = bounds.width()
                // The path is dropped only when both sides are under MIN_SIZE, so a 5 by 200 px
                // strip is kept.
                if (right < MIN_SIZE && bounds.height() < MIN_SIZE) {
                    path.reset()
                } else {
                    setPathCompleted(true)
                }
                postInvalidate()
                // The listener is told even when the path was discarded, so it also learns of an
                // empty result.
                if (cropPathChangeListener != null) {
                    cropPathChangeListener!!.onPathChanged(
                        path
                    )
                }
                if (pathCompleted) {
                    postDelayed(PathClearTask(this), 300)
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    companion object {
        /**
         * 10 dp in pixels from the system display density, e.g. 30 px at density 3.
         */
        private val MIN_SIZE = 10 * Resources.getSystem().displayMetrics.density
    }

    init {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth =
            getResources().getDimensionPixelSize(R.dimen.dp_1).toFloat()
        paint.color = Color.WHITE
        paint.pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
        overlayColor =
            ContextColors.getColor(context, R.color.ucrop_color_modal_background)
    }
}
