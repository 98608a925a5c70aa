package curve

import wallpaper.util.WallpaperUtils

/**
 * A curve with a single time point: every time maps to the same values and every slope is 0.
 * time and values are set after construction (see WallpaperUtils.createInterpolator).
 */
class ConstantCurve : WallpaperUtils() {
    var time: Double = 0.0
    var values: DoubleArray = DoubleArray(0)

    override fun getPosition(time: Double, pos: DoubleArray) {
        System.arraycopy(values, 0, pos, 0, values.size)
    }

    /** Value of the first dimension. */
    override fun interpolate(time: Double): Double = values[0]

    override fun getSlope(time: Double, position: FloatArray) {
        for (i in values.indices) {
            position[i] = 0f
        }
    }

    override fun getVelocity(time: Double, pos: DoubleArray) {
        for (i in values.indices) {
            pos[i] = 0.0
        }
    }

    override fun getTimePoints(): DoubleArray = doubleArrayOf(time)
}
