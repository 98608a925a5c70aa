package sensor.orientation

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.opengl.Matrix
import math.Quaternion
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Integrates gyroscope angular rate into an accumulated orientation quaternion and publishes it as
 * a 4x4 rotation matrix. Only the gyroscope is added to sensors.
 */
class RotationVectorTracker(val sensorManager: SensorManager) : SensorEventListener {

    companion object {

        @JvmField
        var enabled: Boolean? = null
        private const val NS2S = 1.0f / 1000000000.0f

        @JvmStatic
        fun clamp(value: Float) = when {
            value < -1 -> -1f
            value > 1 -> 1f
            value.isNaN() -> 0f
            else -> value
        }
    }

    var lastTimestamp: Long = 0
    val sensors = ArrayList<Sensor>()

    var initialized = false
    val lock = Any()
    val rotationMatrix = FloatArray(16)
    val deltaQuaternion = Quaternion(14)
    val orientation = Quaternion(14)
    val rotationVector = Quaternion(14)

    init {
        Matrix.setIdentityM(rotationMatrix, 0)
        sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)?.let(sensors::add)
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Events from other sensors leave lastTimestamp untouched, so they do not shorten the next
        // time step.
        if (event.sensor.type != Sensor.TYPE_GYROSCOPE) {
            return
        }
        // The first gyroscope event only records its timestamp, because a time step needs a
        // previous sample.
        if (lastTimestamp != 0L) {
            // Normalize the rotation vector if it's big enough to get the axis
            // (that is, EPSILON should represent your maximum allowable margin of error)
            var axisX: Float = event.values[0]
            var axisY: Float = event.values[1]
            var axisZ: Float = event.values[2]
            val omegaMagnitude = sqrt((axisX * axisX + axisY * axisY + axisZ * axisZ).toDouble())
            val epsilon = 0.1
            // Below 0.1 rad/s the axis is left unnormalized, which avoids dividing by a near-zero
            // magnitude.
            if (omegaMagnitude > epsilon) {
                val magnitude = omegaMagnitude.toFloat()
                axisX /= magnitude
                axisY /= magnitude
                axisZ /= magnitude
            }

            // Integrate around this axis with the angular speed by the time step
            // in order to get a delta rotation from this sample over the time step
            // We will convert this axis-angle representation of the delta rotation
            // into a quaternion before turning it into the rotation matrix.
            val dT = (event.timestamp - lastTimestamp) * NS2S
            // At 1 rad/s over 0.02 s, theta is 0.02 rad and the half angle is 0.01.
            val thetaOverTwo = omegaMagnitude * dT / 2.0
            val sinThetaOverTwo = sin(thetaOverTwo)
            val cosThetaOverTwo = cos(thetaOverTwo)
            val delta = deltaQuaternion.values as FloatArray
            delta[0] = (axisX * sinThetaOverTwo).toFloat()
            delta[1] = (axisY * sinThetaOverTwo).toFloat()
            delta[2] = (sinThetaOverTwo * axisZ).toFloat()
            // w is stored with its sign flipped. The copy into rotationVector flips it back.
            delta[3] = -cosThetaOverTwo.toFloat()

            // Rotate the accumulated orientation in place by the delta (x, y, z, w layout)
            val current = orientation.values as FloatArray
            val previous = deltaQuaternion.scratch as FloatArray
            // The old orientation is copied out first, because each product line below overwrites
            // a component that the later lines still read.
            previous[0] = current[0]
            previous[1] = current[1]
            previous[2] = current[2]
            previous[3] = current[3]
            current[3] = delta[3] * previous[3] - delta[0] * previous[0] - delta[1] * previous[1] - delta[2] * previous[2]
            current[0] = delta[1] * previous[2] + (delta[0] * previous[3] + previous[0] * delta[3]) - delta[2] * previous[1]
            current[1] = delta[2] * previous[0] + (delta[1] * previous[3] + previous[1] * delta[3]) - delta[0] * previous[2]
            current[2] = delta[0] * previous[1] + (delta[2] * previous[3] + delta[3] * previous[2]) - delta[1] * previous[0]

            val rotation = rotationVector.values as FloatArray
            rotation[0] = current[0]
            rotation[1] = current[1]
            rotation[2] = current[2]
            rotation[3] = current[3]
            rotation[3] = -rotation[3]
            // Readers of rotationMatrix must hold the same lock, so that they never see a
            // half-written matrix.
            synchronized(lock) {
                // With a 16-element destination, a 4x4 matrix is written. Index 3 of the rotation
                // vector is taken as w.
                SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVector.values as FloatArray)
            }
        }
        lastTimestamp = event.timestamp
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
