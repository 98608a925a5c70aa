package sensor.orientation

/**
 * State of the low-pass filter that smooths the tilt angles during the first second after a
 * (re)start (see parallax.SensorUpdateAction): the sample window's first and last time (ns, as
 * float), the sample count, the filter's alpha, the newest raw pair and the smoothed pair.
 * Zeroing the four scalars restarts the timing.
 */
class SensorSmoother {
    var firstTime = 0f
    var lastTime = 0f
    var count = 0
    var alpha = 0f

    /** The newest raw (horizontal, vertical) angles. */
    val buffer = FloatArray(2)

    /** The filtered (horizontal, vertical) angles. */
    val smoothed = FloatArray(2)
}
