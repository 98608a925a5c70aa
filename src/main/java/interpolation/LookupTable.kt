package interpolation

import java.util.Arrays
import kotlin.math.abs
import kotlin.math.sign

/**
 * Piecewise-linear lookup between two paired, ascending tables (as the platform's font scaling
 * does): sourceValues[i] maps to targetValues[i].
 */
object LookupTable {

    /**
     * Maps value through the tables. Exact entries map directly; values between entries are
     * interpolated; values below the first entry are interpolated from (0, 0); values past the last
     * entry are extrapolated with the last entry's ratio. Negative values map symmetrically.
     */
    @JvmStatic
    fun interpolate(value: Float, sourceValues: FloatArray, targetValues: FloatArray): Float {
        val positive = abs(value)
        val sign = value.sign
        val index = Arrays.binarySearch(sourceValues, positive)
        if (index >= 0) {
            return sign * targetValues[index]
        }
        val lowerIndex = -(index + 1) - 1
        val startSource: Float
        val endSource: Float
        val startTarget: Float
        val endTarget: Float
        when {
            lowerIndex >= sourceValues.size - 1 -> {
                val lastSource = sourceValues[sourceValues.size - 1]
                val lastTarget = targetValues[sourceValues.size - 1]
                if (lastSource == 0f) return 0f
                return value * (lastTarget / lastSource)
            }
            lowerIndex == -1 -> {
                startSource = 0f
                startTarget = 0f
                endSource = sourceValues[0]
                endTarget = targetValues[0]
            }
            else -> {
                startSource = sourceValues[lowerIndex]
                endSource = sourceValues[lowerIndex + 1]
                startTarget = targetValues[lowerIndex]
                endTarget = targetValues[lowerIndex + 1]
            }
        }
        val fraction = if (endSource == startSource) 0f
        else ((positive - startSource) / (endSource - startSource)).coerceIn(0f, 1f)
        return sign * (startTarget + (endTarget - startTarget) * fraction)
    }
}
