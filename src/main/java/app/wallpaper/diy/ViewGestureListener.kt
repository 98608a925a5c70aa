/*
 * Turns gesture callbacks into edits on one of two views, chosen by mode. In mode 0 the view is a
 * DiyMakeView: onDown picks the touched image layer and marks whether its scale or rotate handle
 * was hit. onScroll then scales, rotates or moves that active layer according to those flags, and
 * onSingleTapUp handles the flip handle or falls back to the view's click listener. Other modes
 * treat the view as a GestureCropImageView, zooming on double tap in mode 1 and panning on scroll.
 * Each layer edit changes the layer's matrix and then refreshes its points, four corners stored as
 * x,y pairs, by mapping basePoints through that matrix.
 */
package app.wallpaper.diy

import android.os.Build
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import com.valvobex.wallpaper.ui.diy.make.DiyMakeView
import com.yalantis.ucrop.view.GestureCropImageView

import diy.DiyMakeAction
import layer.ImageLayer
import logging.LoggerUtils
import app.util.z_2
import zoom.ZoomRunnable

class ViewGestureListener : GestureDetector.SimpleOnGestureListener {
    val view: View
    /**
     * 0 selects the DiyMakeView handlers and 1 adds double-tap zoom for the crop view. Any
     * non-zero value makes onScroll cast the view to GestureCropImageView, so the view passed in
     * must match the mode.
     */
    val mode: Int

    constructor(view: View, mode: Int) : super() {
        this.mode = mode
        this.view = view
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        return when (mode) {
            1 -> {
                with(view as GestureCropImageView) {
                    val size = GestureCropImageView.i(this)
                    val x = e.x
                    val y = e.y
                    val scale = currentScale

                    // The zoom starts at the current scale and covers the gap to the value from
                    // GestureCropImageView.i, centred on the tap point; a current scale of 1.0 and
                    // a value of 3.0 give it 1.0 and 2.0. Storing it in z and posting it lets it
                    // run later from the view's message queue.
                    this.z = ZoomRunnable(this, scale, size - scale, x, y)
                    post(z)
                }
                // The result is whatever the base listener returns, even though a zoom was
                // started.
                super.onDoubleTap(e)
            }
            else -> super.onDoubleTap(e)
        }
    }

    override fun onDown(e: MotionEvent): Boolean {
        return when (mode) {
            0 -> with (view as DiyMakeView) {
                // Clearing the selection first means a touch that hits nothing leaves no layer
                // active, so the following onScroll does nothing.
                DiyMakeView.selectLayer(this, -1)
                // Scanning from the last index down makes the highest-index layer win where layers
                // overlap. Each layer checked has its scaling and rotating flags cleared before it
                // is tested.
                for (i in layers.indices.reversed()) {
                    val imageLayer = layers[i] as ImageLayer
                    imageLayer.isScaling = false
                    imageLayer.isRotating = false

                    val x = e.x
                    val y = e.y
                    val bitmaps = imageLayer.bitmaps
                    val points = imageLayer.points

                    // check scale handle
                    val scaleDrawable = bitmaps.scaleHandle
                    if (scaleDrawable != null) {
                        // Distance from the touch to the corner at points[4..5], which is tested
                        // against the scale handle. A hit needs the distance to be under half of
                        // the handle's larger side, so a 60 by 40 handle gives a 30 pixel radius.
                        val d = Math.sqrt(
                            (Math.pow((x - points[4]).toDouble(), 2.0).toFloat() +
                                Math.pow(
                                    (y - points[5]).toDouble(),
                                    2.0
                                ).toFloat()).toDouble()
                            ).toFloat()
                        val radius = Math.max(scaleDrawable.width, scaleDrawable.height)
                        if (d < radius * 0.5f) {
                            imageLayer.isScaling = true
                        }
                    }

                    var isTouched = false // check shape
                    if (imageLayer.hasExtraHandles) {
                        var isRotating = false
                        // z_2.K is given the four corners and the touch point, and its result
                        // counts as a hit on the layer body.
                        isTouched = z_2.K(
                            points[0], points[1], points[2], points[3],
                            points[4], points[5], points[6], points[7], x, y
                        )

                        // Handles are only tested when the body test misses. The rotate handle at
                        // points[2..3] is tried first, then the flip handle at points[0..1] if
                        // rotate missed.
                        if (!isTouched) {
                            // check rotate handle
                            val rotateDrawable = bitmaps.rotateHandle
                            if (rotateDrawable != null) {
                                val d = Math.sqrt(
                                    (Math.pow((x - points[2]).toDouble(), 2.0).toFloat() +
                                        Math.pow(
                                            (y - points[3]).toDouble(),
                                            2.0
                                        ).toFloat()).toDouble()
                                    ).toFloat()
                                val radius = Math.max(rotateDrawable.width, rotateDrawable.height)
                                if (d < radius * 0.5f) {
                                    isRotating = true
                                    imageLayer.isRotating = true
                                }
                            }

                            // check flip handle
                            if (!isRotating) {
                                val flipDrawable = bitmaps.flipHandle
                                if (flipDrawable != null) {
                                    val d = Math.sqrt(
                                        (Math.pow((x - points[0]).toDouble(), 2.0).toFloat() +
                                            Math.pow(
                                                (y - points[1]).toDouble(),
                                                2.0
                                            ).toFloat()).toDouble()
                                        ).toFloat()
                                    val radius = Math.max(flipDrawable.width, flipDrawable.height)
                                    if (d < radius * 0.5f) {
                                        // A flip hit reuses the local isRotating to mean that a
                                        // handle was hit. It selects the layer but sets no layer
                                        // flag, so a drag that starts here falls through to
                                        // translation in onScroll.
                                        isRotating = true
                                    }
                                }
                            }
                        }
                        isTouched = isTouched || isRotating
                    } else {
                        // Without extra handles only the body test counts; the rotate and flip
                        // handles are never checked.
                        isTouched = z_2.K(
                            points[0], points[1], points[2], points[3],
                            points[4], points[5], points[6], points[7], x, y
                        )
                    }

                    // A scale handle hit selects the layer even when the touch lies outside its
                    // body. The first match returns at once, leaving lower-index layers unexamined
                    // and their flags as they were.
                    if (imageLayer.isScaling || isTouched) {
                        DiyMakeView.selectLayer(this, i)
                        return true
                    }
                }
                // No layer was hit, so the selection stays cleared.
                false
            }
            else -> super.onDown(e)
        }
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return when (mode) {
            0 -> {
                with (view as DiyMakeView) {
                    // activeLayer is the one chosen in onDown. The flags set there decide the
                    // branch, checked in the order scaling, rotating, translating.
                    val layer = activeLayer
                    if (layer != null) {
                        val imageLayer = layer as ImageLayer
                        val isScaling = imageLayer.isScaling
                        val points = imageLayer.points
                        val basePoints = imageLayer.basePoints
                        val matrix = imageLayer.matrix

                        when {
                            isScaling -> {
                                // calculate scale factor
                                val x = e2.x
                                val y = e2.y
                                // d1 is the current diagonal from the corner at points[0] to the
                                // scale corner at points[4..5]; d2 is the distance from points[0]
                                // to the finger.
                                val d1 = Math.sqrt(
                                    (Math.pow((points[0] - points[4]).toDouble(), 2.0)
                                        .toFloat() +
                                        Math.pow(
                                            (points[1] - points[5]).toDouble(),
                                            2.0
                                        )
                                            .toFloat()).toDouble()
                                ).toFloat()
                                val d2 = Math.sqrt(
                                    (Math.pow((points[0] - x).toDouble(), 2.0).toFloat() +
                                        Math.pow(
                                            (points[1] - y).toDouble(),
                                            2.0
                                        ).toFloat()).toDouble()
                                ).toFloat()
                                // Scaling by d2 / d1 about points[0] keeps that corner fixed and
                                // brings the scale corner under the finger; a diagonal of 100 with
                                // the finger 150 away gives 1.5.
                                val scale = d2 / d1
                                matrix.postScale(scale, scale, points[0], points[1])
                                matrix.mapPoints(points, basePoints)
                            }
                            imageLayer.isRotating -> {
                                // calculate rotate degrees
                                val x = e2.x
                                val y = e2.y
                                // The pivot is the midpoint of the diagonal from points[0] to
                                // points[4], which is the layer's centre.
                                imageLayer.pivotX = (points[0] + points[4]) / 2.0f
                                imageLayer.pivotY = (points[1] + points[5]) / 2.0f
                                // preDegrees is the angle of the rotate corner at points[2..3]
                                // seen from the pivot, and currDegrees is that of the finger.
                                // Their difference is how far to turn so the corner follows the
                                // finger.
                                val preDegrees = Math.toDegrees(
                                    Math.atan2(
                                        (imageLayer.pivotY - points[3]).toDouble(),
                                        (imageLayer.pivotX - points[2]).toDouble()
                                    )
                                ).toFloat() % 360.0f
                                val currDegrees = Math.toDegrees(
                                    Math.atan2(
                                        (imageLayer.pivotY - y).toDouble(),
                                        (imageLayer.pivotX - x).toDouble()
                                    )
                                ).toFloat() % 360.0f
                                var degrees = currDegrees - preDegrees
                                // Wraps the difference into -180..180 so the turn takes the short
                                // way: going from 170 to -170 gives -340, which is corrected to
                                // 20.
                                if (degrees < -180.0f) {
                                    degrees += 360.0f
                                } else if (degrees > 180.0f) {
                                    degrees -= 360.0f
                                }

                                // check degree
                                if (degrees == 0.0f) {
                                    // No turn is needed, so the matrix and points stay unchanged.
                                    return false
                                }

                                // magnetic degrees
                                val currentDegree = imageLayer.rotationOf(matrix)
                                // Adds the layer's current rotation from rotationOf(matrix) to get
                                // the angle the layer would end at.
                                val rotateDegrees = degrees + currentDegree
                                // Snaps when that angle lies less than 0.3 degrees past a multiple
                                // of 90, measured away from zero, and rint then lands exactly on
                                // it. With a current angle of 89.9 and a turn of 0.2, the target
                                // 90.1 becomes 90, so the turn shrinks to 0.1. A turn that rounds
                                // to 0 returns early with no vibration.
                                if (Math.abs(rotateDegrees % 90f) < 0.3f) {
                                    degrees = (Math.rint(rotateDegrees.toDouble())
                                        .toFloat() - currentDegree)
                                        .also { if (it == 0f) return false }
                                    matrix.postRotate(
                                        degrees,
                                        imageLayer.pivotX,
                                        imageLayer.pivotY
                                    )
                                    matrix.mapPoints(points, basePoints)

                                    // A short vibration marks the snap. From API 26 the effect
                                    // passed is the value from c_2.f(); before that an 80
                                    // millisecond duration is used.
                                    imageLayer.vibrator
                                        ?.let {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                it.vibrate(com.google.firebase.heartbeatinfo.c_2.f())
                                            } else {
                                                it.vibrate(80L)
                                            }
                                        }
                                    // Every rotation path returns false, unlike scaling, which
                                    // reaches the final return true.
                                    return false
                                }

                                // rotate intermediate degrees
                                matrix.postRotate(
                                    degrees,
                                    imageLayer.pivotX,
                                    imageLayer.pivotY
                                )
                                matrix.mapPoints(points, basePoints)
                                return false
                            }
                            imageLayer.canTranslate -> {
                                // translate
                                val rect = LoggerUtils.boundsOf(points)
                                // The move is applied only if the shifted bounds still intersect
                                // bitmaps.bounds, so a layer cannot be dragged wholly outside that
                                // area; a refused move returns false.
                                return if (imageLayer.bitmaps.bounds
                                        .intersects(
                                            rect.left - distanceX, rect.top - distanceY,
                                            rect.right - distanceX, rect.bottom - distanceY
                                        )
                                ) {
                                    matrix.postTranslate(-distanceX, -distanceY)
                                    matrix.mapPoints(points, basePoints)
                                    true
                                } else {
                                    false
                                }
                            }
                            else -> return false
                        }
                        return true
                    }
                // There is no active layer, so the scroll is reported as not consumed.
                false
                }
            }
            else -> {
                with(view as GestureCropImageView) {
                    // Pans the crop image by the negated scroll distances so it follows the
                    // finger's direction, and always reports the scroll as consumed.
                    e(-distanceX, -distanceY)
                }
                true
            }
        }
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return when (mode) {
            0 -> {
                with (view as DiyMakeView) {
                    // With an active layer this block always yields true, so the click listener
                    // below runs only when no layer is active.
                    val result = activeLayer?.let {
                        val imageLayer = it as ImageLayer
                        val x = e.x
                        val y = e.y
                        val bitmaps = imageLayer.bitmaps
                        val flipDrawable = bitmaps.flipHandle
                        val deleteSticker = bitmaps.holder

                        // check flip handle
                        if (flipDrawable != null) {
                            val points = imageLayer.points
                            val d = Math.sqrt(
                                (Math.pow((x - points[0]).toDouble(), 2.0).toFloat() +
                                    Math.pow(
                                        (y - points[1]).toDouble(),
                                        2.0
                                    ).toFloat()).toDouble()
                            ).toFloat()
                            val radius = Math.max(flipDrawable.width, flipDrawable.height)
                            // A tap within the flip handle radius posts DiyMakeAction(makeView, 1)
                            // on the holder's view through postUniqueRunnable. Without a holder
                            // the tap changes nothing but is still consumed.
                            if (d < radius * 0.5f && deleteSticker != null) {
                                val makeView = deleteSticker.view as DiyMakeView
                                makeView.postUniqueRunnable(DiyMakeAction(makeView, 1))
                            }
                        }
                        true
                    }
                    if (result == true) {
                        true
                    } else {
                        // Passes the DiyMakeView itself to the listener and returns false even
                        // though the click was delivered.
                        onMakeViewClickListener?.onClick(view)
                        false
                    }
                }
            }
            else -> super.onSingleTapUp(e)
        }
    }
}
