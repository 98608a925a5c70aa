/*
 * Two controller callbacks. Branch 0 marks the renderer ready and calls onReady once image loading
 * completes. The other branch turns the tracker's rotation matrix into two tilt angles, smooths
 * them inside the time window and hands them to the rotation helper's dispatcher.
 */
package parallax

import android.hardware.SensorManager
import sensor.orientation.RotationVectorTracker

class SensorUpdateAction(
    private val owner: ParallaxController,
    private val branch: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (branch) {
        0 -> {
            val controller = owner as ParallaxController
            controller.renderer.ready = true
            controller.onReady?.invoke()
            Unit
        }
        else -> {
            val controller = owner as ParallaxController
            val values = floatArrayOf(0f, 0f, 0f)
            val orientation = controller.orientation
            // Reads the matrix under the tracker's lock; when the tracker is not initialized, the
            // angles stay 0.
            synchronized(orientation.lock) {
                if (orientation.initialized) {
                    SensorManager.getOrientation(orientation.rotationMatrix, values)
                    values[0] = RotationVectorTracker.clamp(values[0])
                    values[1] = RotationVectorTracker.clamp(values[1])
                    values[2] = RotationVectorTracker.clamp(values[2])
                }
            }
            var result: FloatArray
            // getOrientation yields azimuth, pitch and roll. Azimuth is dropped, and mode 1 orders
            // the pair as roll, then pitch.
            result = if (controller.rotation.mode == 1) {
                floatArrayOf(values[2], values[1])
            } else {
                floatArrayOf(values[1], values[2])
            }
            if (System.currentTimeMillis() <= controller.lastUpdateTime + 1000) {
                val smoother = controller.smoother
                if (smoother.firstTime == 0f) {
                    smoother.firstTime = System.nanoTime().toFloat()
                }
                smoother.lastTime = System.nanoTime().toFloat()
                System.arraycopy(result, 0, smoother.buffer, 0, result.size)
                val count = smoother.count
                // Estimates the rate from the samples so far: 60 samples over 1 s gives fps 60, a
                // delay of about 0.0167 s and alpha of about 0.857, so each new angle moves the
                // output by about 14%. The first call has a count of 0, and the count > 5 gate
                // keeps such early alphas from being applied.
                val fps = count / ((smoother.lastTime - smoother.firstTime) * 1.0E-9f)
                val frameDelay = 1f / fps
                smoother.count = count + 1
                val currentCount = smoother.count
                smoother.alpha = 0.1f / (frameDelay + 0.1f)
                // Low-pass filter the angles once enough samples have arrived
                if (currentCount > 5) {
                    for (i in 0 until 2) {
                        val old = smoother.smoothed[i]
                        val alpha = smoother.alpha
                        smoother.smoothed[i] = old * alpha + (1f - alpha) * smoother.buffer[i]
                    }
                }
                val smoothed = FloatArray(3)
                System.arraycopy(smoother.smoothed, 0, smoothed, 0, smoother.smoothed.size)
                // Inside the window, a 3-float copy of smoothed replaces the raw 2-float pair.
                // During the first five samples it holds whatever smoothed held before.
                result = smoothed
            }
            (owner.rotation.dispatcher as CallbackDispatcher?)?.invoke(result)
            Unit
        }
    }
}
