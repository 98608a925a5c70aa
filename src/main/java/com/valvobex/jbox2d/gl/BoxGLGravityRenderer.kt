/*
 * Hosts the physics renderer in a GL surface: the constructor links a BoxRenderer with a gravity
 * sensor listener and a loader whose results return through a CallbackDispatcher bound to this
 * view. Resume installs a sensor callback and registers the listener, while pause unregisters it
 * and drops the callback. setBoxElements sets the clear color and then starts a load.
 */
package com.valvobex.jbox2d.gl

import android.content.Context
import android.graphics.Color
import android.hardware.SensorManager
import com.valvobex.gwp.GravityWallpaperService
import com.valvobex.jbox2d.BoxElements
import com.valvobex.jbox2d.GravitySensorListener
import com.valvobex.jbox2d.data.BoxElementsLoader
import org.jbox2d.common.Vec2

abstract class BoxGLGravityRenderer(context: GravityWallpaperService) : BoxGLSurfaceView(context) {

    internal val renderer: BoxRenderer
    internal val dataLoader: BoxElementsLoader

    init {
        renderer =
            BoxRenderer(GravitySensorListener(context.getSystemService(Context.SENSOR_SERVICE) as SensorManager))
        dataLoader =
            BoxElementsLoader(context, CallbackDispatcher(this))
        setRenderer(renderer)
    }

    override fun onResume() {
        super.onResume()
        renderer.sensor?.apply {
            callback = { x, y ->
                renderer.world?.gravity?.let { gravity ->
                    gravity.x = 10 * (if (x > 0) 1 else -1).toFloat()
                    gravity.y = 10 * (if (y > 0) 1 else -1).toFloat()
                    val force = Vec2(x, y)
                    // The map is shared with the frame step and the dispatcher, so it is locked
                    // while every body is pushed with the raw reading as the force.
                    synchronized(renderer.elementBodies) {
                        for (body in renderer.elementBodies.values) {
                            body ?: continue
                            body.applyForce(force, body.transform.p)
                        }
                    }
                }
            }
            // The enabled flag keeps a repeated resume from registering the listener twice.
            if (!enabled) {
                enabled = true
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        renderer.sensor?.apply {
            sensorManager.unregisterListener(this)
            enabled = false
            callback = null
        }
    }

    fun setBoxElements(boxElements: BoxElements) {
        renderer.apply {
            clearColor = boxElements.bgColor.let {
                // Unparsable strings fall back to black; alpha is dropped, and the color reaches
                // GL only when the surface is next created.
                var color = Color.BLACK
                try {
                    color = Color.parseColor(it)
                } catch (_: Exception) {
                }
                floatArrayOf(
                    Color.red(color) / 255f,
                    Color.green(color) / 255f,
                    Color.blue(color) / 255f
                )
            }
        }
        dataLoader.load(boxElements)
    }

}
