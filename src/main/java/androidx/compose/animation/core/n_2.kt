package androidx.compose.animation.core

/**
 * A float decay spec written against shorter members: [v] target value (initial value, velocity),
 * [q] value at a time (initial value, nanos, velocity), [t] duration in nanos (velocity),
 * [e] velocity at a time (velocity, nanos), [o] the absolute velocity threshold.
 */
interface n_2 : FloatDecayAnimationSpec {
    fun o(): Float
    fun v(f: Float, f1: Float): Float
    fun q(f: Float, l: Long, f1: Float): Float
    fun t(f: Float): Long
    fun e(f: Float, l: Long): Float

    override val absVelocityThreshold: Float get() = o()

    override fun getTargetValue(initialValue: Float, initialVelocity: Float): Float =
        v(initialValue, initialVelocity)

    override fun getValueFromNanos(playTimeNanos: Long, initialValue: Float, initialVelocity: Float): Float =
        q(initialValue, playTimeNanos, initialVelocity)

    override fun getDurationNanos(initialValue: Float, initialVelocity: Float): Long = t(initialVelocity)

    override fun getVelocityFromNanos(playTimeNanos: Long, initialValue: Float, initialVelocity: Float): Float =
        e(initialVelocity, playTimeNanos)
}
