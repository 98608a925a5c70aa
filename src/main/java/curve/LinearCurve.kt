package curve

import androidx.constraintlayout.core.motion.utils.LinearCurveFit
import wallpaper.util.WallpaperUtils

/**
 * Piecewise linear interpolation, backed by ConstraintLayout's LinearCurveFit. times, values and
 * slopeTemp (scratch space, one entry per value) are set after construction (see
 * WallpaperUtils.createInterpolator); the fit is rebuilt when times or values are replaced.
 */
class LinearCurve : WallpaperUtils() {
    var slopeTemp: DoubleArray = DoubleArray(0)
    var times: DoubleArray = DoubleArray(0)
    var values: Array<DoubleArray> = emptyArray()

    private var fit: LinearCurveFit? = null
    private var fitTimes: DoubleArray? = null
    private var fitValues: Array<DoubleArray>? = null

    private fun fit(): LinearCurveFit {
        val current = fit
        if (current != null && fitTimes === times && fitValues === values) {
            return current
        }
        return LinearCurveFit(times, values).also {
            fit = it
            fitTimes = times
            fitValues = values
        }
    }

    override fun getPosition(time: Double, pos: DoubleArray) {
        fit().getPos(time, pos)
    }

    /** Value of the first dimension. */
    override fun interpolate(time: Double): Double = fit().getPos(time, 0)

    override fun getSlope(time: Double, position: FloatArray) {
        if (slopeTemp.size < values[0].size) {
            slopeTemp = DoubleArray(values[0].size)
        }
        fit().getSlope(time, slopeTemp)
        for (i in 0 until values[0].size) {
            position[i] = slopeTemp[i].toFloat()
        }
    }

    override fun getVelocity(time: Double, pos: DoubleArray) {
        fit().getSlope(time, pos)
    }

    override fun getTimePoints(): DoubleArray = times
}
