/*
 * Turns accelerometer readings into an x/y pair for an optional callback, negating the first axis
 * and doubling the second; accuracy changes are ignored.
 */
package com.valvobex.jbox2d

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

class GravitySensorListener(val sensorManager: SensorManager) : SensorEventListener {
    /**
     * While null, readings are dropped.
     */
    var callback: ((x: Float, y: Float) -> Unit)? = null
    val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    var enabled = false

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                // For example, readings of 1 and 4.9 give x = -1 and y = 9.8.
                val x = -event.values[0]
                val y = event.values[1] * 2F
                callback?.also { call ->
                    call(x, y)
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }
}
