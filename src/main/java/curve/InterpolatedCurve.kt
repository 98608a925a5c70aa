package curve

import androidx.constraintlayout.core.motion.utils.MonotonicCurveFit
import wallpaper.util.WallpaperUtils

/**
 * Monotonic cubic (Hermite) interpolation through the given points, backed by ConstraintLayout's
 * MonotonicCurveFit. times must be increasing; values[i] holds the values at times[i].
 */
class InterpolatedCurve(times: DoubleArray, values: Array<DoubleArray>) : WallpaperUtils() {
    private val fit = MonotonicCurveFit(times, values)
    private val slopeTemp = DoubleArray(values[0].size)

    override fun getPosition(time: Double, pos: DoubleArray) {
        fit.getPos(time, pos)
    }

    /** Value of the first dimension. */
    override fun interpolate(time: Double): Double = fit.getPos(time, 0)

    override fun getSlope(time: Double, position: FloatArray) {
        fit.getSlope(time, slopeTemp)
        for (i in slopeTemp.indices) {
            position[i] = slopeTemp[i].toFloat()
        }
    }

    override fun getVelocity(time: Double, pos: DoubleArray) {
        fit.getSlope(time, pos)
    }

    override fun getTimePoints(): DoubleArray = fit.timePoints
}
