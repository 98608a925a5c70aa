/*
 * Draws a physics world frame by frame. onDraw advances the world by one fixed 1/60 s step and
 * paints each element's drawable at its body's position and angle, over an optional scaled
 * background. The renderer, cast to BoxRenderer, holds the world, bodies, background, scale,
 * offsets and a dirty flag, and nothing is drawn until the world exists and dirty is true. While
 * running is true, each draw schedules the next one, and stop() ends that loop.
 */
package com.valvobex.jbox2d

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

@SuppressLint("ViewConstructor")
abstract class PhysicsView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    var renderer: Renderer? = null
    var running = false

    /**
     * Clearing dirty makes any frame still pending skip drawing, and running = false keeps a
     * further frame from being scheduled.
     */
    fun stop() {
        (renderer as BoxRenderer?)?.run {
            view.sensorManager.unregisterListener(view)
            view.enabled = false
            view.callback = null
            dirty = false
        }
        running = false
    }

    final override fun onDraw(canvas: Canvas) {
        (renderer as BoxRenderer?)?.run {
            val currentWorld = world
            if (currentWorld != null && dirty) {
                val background = this.background
                canvas.drawColor(Color.BLACK)
                if (background != null) {
                    // The background is drawn in scaled, offset space, and then both transforms
                    // are undone so bodies are drawn at unscaled pixel coordinates.
                    val scale = this.scale
                    canvas.scale(scale, scale)
                    canvas.translate(offsetX, offsetY)
                    background.draw(canvas)
                    canvas.translate(-offsetX, -offsetY)
                    val inverseScale = 1 / scale
                    canvas.scale(inverseScale, inverseScale)
                }
                // The world steps once per drawn frame, so simulation speed follows the frame
                // rate; 8 and 3 are the velocity and position iteration counts.
                currentWorld.step(1f / 60f, 8, 3)
                for ((element, body) in bodies) {
                    // Entries with no element, drawable or body are skipped.
                    val drawable = element?.drawable ?: continue
                    if (body == null) continue
                    val transform = body.transform
                    // Body positions are converted to pixels at 50 px per physics unit.
                    val left = transform.p.x * 50f - drawable.intrinsicWidth / 2f
                    val top = transform.p.y * 50f - drawable.intrinsicHeight / 2f
                    // Converts radians to degrees, so an angle of pi / 2 gives
                    // 90 degrees.
                    val degrees = Math.toDegrees(body.m_sweep.a.toDouble()).toFloat() % 360f
                    val halfWidth = drawable.intrinsicWidth / 2f
                    val halfHeight = drawable.intrinsicHeight / 2f
                    // The drawable rotates about its center. For example, a 100x40 drawable on a
                    // body at (2, 3) gives left 50 and top 130, with the pivot at (100, 150). The
                    // last three calls undo the transform in reverse order, so each body starts
                    // from the same canvas state.
                    canvas.translate(left + halfWidth, top + halfHeight)
                    canvas.rotate(degrees)
                    canvas.translate(-halfWidth, -halfHeight)
                    drawable.draw(canvas)
                    canvas.translate(halfWidth, halfHeight)
                    canvas.rotate(-degrees)
                    canvas.translate(-left - halfWidth, -top - halfHeight)
                }
            }
        }
        // Without this, drawing stops after a single frame.
        if (running) {
            postInvalidateOnAnimation()
        }
    }

    /**
     * Without a renderer, size changes are ignored.
     */
    final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        (renderer as BoxRenderer?)?.resize(w, h)
    }
}
