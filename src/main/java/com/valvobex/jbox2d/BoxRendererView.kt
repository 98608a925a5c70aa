/*
 * Shows a physics scene described by a BoxElements value and steers it with device tilt. Callers
 * pass elements to setBoxElements and then call start. On its first run, start builds a
 * BoxRenderer around a gravity sensor listener and launches a coroutine that loads the elements
 * through an OnlineElementsProvider. Later calls reuse that renderer and only re-arm the sensor.
 * release undoes all of this and drops the elements, so they must be set again before the next
 * start.
 */
package com.valvobex.jbox2d

import ui.support.FontRequestHolder
import android.content.Context
import android.hardware.SensorManager
import android.util.AttributeSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jbox2d.common.Vec2

open class BoxRendererView(context: Context, attrs: AttributeSet?) :
    PhysicsView(context, attrs) {

    var onLoadStart: (() -> Unit)?      = null
    var onLoadEnd: (() -> Unit)?        = null
    var onLoadError: (() -> Unit)?      = null
    private var boxElements: BoxElements?            = null
    private var elementLoader: OnlineElementsProvider? = null

    fun setBoxElements(boxElements: BoxElements) {
        this.boxElements = boxElements
    }

    /**
     * Can be called more than once, because a missing renderer or loader is simply skipped.
     */
    fun release(): Unit {
        val current = renderer
        if (current != null) {
            val boxRenderer = current as BoxRenderer
            val listener = boxRenderer.view
            // The sensor is stopped and the callback cleared before bodies are destroyed, so no
            // tilt event reaches bodies being removed.
            listener.sensorManager.unregisterListener(listener)
            listener.enabled = false
            listener.callback = null
            boxRenderer.dirty = false
            val world = boxRenderer.world
            val bodies = boxRenderer.bodies
            if (world != null) {
                for (entry in bodies.entries) {
                    val body = entry.value ?: continue
                    world.destroyBody(body)
                }
            }
            boxRenderer.world = null
            bodies.clear()
            boxRenderer.background = null
        }
        renderer = null
        running = false
        boxElements = null
        val loader = elementLoader
        if (loader != null) {
            // Cancelling this job also cancels the loadElements coroutine, whose scope includes
            // it.
            if (loader.job.isActive) {
                loader.job.cancel(null)
            }
            // Requests not yet done or cancelled are cancelled under the loader's lock; an
            // exception is only printed, and the loader is dropped anyway.
            synchronized(loader.lock) {
                try {
                    val size = loader.requests.size
                    for (i in 0 until size) {
                        val request = loader.requests.getOrNull(i)
                        if (request != null && !request.isCancelled && !request.isDone) {
                            request.cancel(true)
                        }
                    }
                    loader.requests.clear()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        elementLoader = null
    }

    fun start() {
        if (!running) {
            // A first start reports onLoadStart, while restarting an existing renderer reports
            // onLoadEnd straight away.
            if (renderer == null) onLoadStart?.invoke() else onLoadEnd?.invoke()
            if (renderer == null) {
                val elements = boxElements
                // Without elements no renderer is made and the check below throws, so
                // setBoxElements must come first.
                if (elements != null) {
                    val sensorManager = context.getSystemService("sensor") as SensorManager
                    val boxRenderer = BoxRenderer(GravitySensorListener(sensorManager))
                    boxRenderer.resize(width, height)
                    renderer = boxRenderer
                    val loader = OnlineElementsProvider()
                    loader.rendererHolder = FontRequestHolder(this@BoxRendererView, 0)
                    val viewContext = context
                    // The scope carries the loader's job and exception handler, so release can
                    // cancel the load and its failures reach that handler.
                    CoroutineScope(Dispatchers.Main + loader.job + loader.exceptionHandler).launch {
                        loader.loadElements(elements, viewContext)
                    }
                    elementLoader = loader
                }
            }
            val current_renderer = renderer ?: throw IllegalStateException("renderer not set")
            if (!running) {
                running = true
                val boxRenderer = current_renderer as BoxRenderer
                boxRenderer.dirty = true
                val listener = boxRenderer.view
                // Tilt turns the world's gravity toward the device's direction and pushes every body
                listener.callback = label@{ x: Float, y: Float ->
                    val world = boxRenderer.world ?: return@label
                    val gravity = world.gravity ?: return@label
                    // Only the sign of each axis counts: x = -3.2 and y = 0.5 give gravity (-10,
                    // 10), and a reading of exactly 0 counts as negative.
                    gravity.x = if (x > 0.0f) 10.0f else -10.0f
                    gravity.y = if (y > 0.0f) 10.0f else -10.0f
                    // The raw readings also become an impulse at each body's position, so stronger
                    // tilt pushes harder.
                    val impulse = Vec2(x, y)
                    for (entry in boxRenderer.bodies.entries) {
                        val body = entry.value ?: continue
                        body.applyLinearImpulse(impulse, body.transform.p)
                    }
                }
                // The enabled flag stops the listener from being registered twice across restarts.
                if (!listener.enabled) {
                    listener.enabled = true
                    listener.sensorManager.registerListener(listener, listener.accelerometer, 2)
                }
                postInvalidate()
            }
        }
    }
}
