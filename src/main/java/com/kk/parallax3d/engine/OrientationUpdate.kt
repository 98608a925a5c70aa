/*
 * Turns the shared sensor's rotation matrix into two orientation angles and passes them to the
 * settings listener. When updates arrive often enough, the angles are smoothed first with a
 * low-pass filter whose state lives on the engine. The sensor lock guards only the matrix read.
 */
package com.kk.parallax3d.engine

import android.hardware.SensorManager

// Reads the device orientation, smooths it and hands it to the settings listener.
internal class OrientationUpdate(private val engine: ParallaxEngine) : () -> Unit {
  override fun invoke() {
    // This stays all zeros when the sensor is disabled.
    val orientation = floatArrayOf(0f, 0f, 0f)
    val sensor = engine.sensor
    synchronized(sensor.lock) {
      if (sensor.enabled) {
        SensorManager.getOrientation(sensor.rotationMatrix, orientation)
        orientation[0] = OrientationSensor.wrapAngle(orientation[0])
        orientation[1] = OrientationSensor.wrapAngle(orientation[1])
        orientation[2] = OrientationSensor.wrapAngle(orientation[2])
      }
    }

    // getOrientation fills azimuth, pitch and roll, and azimuth is dropped. Mode 1 sends roll
    // first; any other mode sends pitch first.
    var newOrientation =
      if (engine.settings.orientation == 1) {
        floatArrayOf(orientation[2], orientation[1])
      } else {
        floatArrayOf(orientation[1], orientation[2])
      }

    // Smooth the angles with a low-pass filter
    val timeMs = System.currentTimeMillis()
    // Filtering runs only within one second of engine.lastUpdate; otherwise the raw pair is sent.
    if (timeMs <= engine.lastUpdate + 1000) {
      with(engine.filter) {
        if (startNanos == 0f) {
          startNanos = System.nanoTime().toFloat()
        }
        lastNanos = System.nanoTime().toFloat()
        newOrientation.copyInto(buffer, 0, 0, newOrientation.size)

        // The period is elapsed seconds divided by earlier samples. For example, 10 samples over
        // 0.5 s give 0.05 s, so alpha = 0.1/0.15 ≈ 0.67 and each new reading weighs about 0.33.
        val samplePeriod = 1.0f / (count / ((lastNanos - startNanos) * 1e-9f))
        ++count
        alpha = 0.1f / (samplePeriod + 0.1f)

        // The first five samples only warm up the timing and leave filtered unchanged.
        if (count > 5) {
          for (i in 0 until 2) {
            filtered[i] = alpha * filtered[i] + (1.0f - alpha) * buffer[i]
          }
        }
        newOrientation = FloatArray(3)
        filtered.copyInto(newOrientation, 0, 0, filtered.size)
      }
    }
    engine.settings.listener?.invoke(newOrientation)
  }
}
