@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.animation

import kotlin.math.exp

/**
 * App helper: fling calculator with settable friction ([b]) and physical coefficient ([c]);
 * [b] of a velocity is its spline deceleration, [a] the whole fling (velocity, distance, duration ms).
 */
class I_2 {
    @JvmField
    var b: Float = 0f

    @JvmField
    var c: Float = 0f

    fun b(velocity: Float): Double = AndroidFlingSpline.deceleration(velocity, b * c)

    fun a(velocity: Float): Info {
        val l = b(velocity)
        val decelMinusOne = J_2.a - 1.0
        return Info(
            velocity,
            (b * c * exp(J_2.a / decelMinusOne * l)).toFloat(),
            (1000.0 * exp(l / decelMinusOne)).toLong()
        )
    }

    /** [a] initial velocity, [b] distance, [c] duration in milliseconds. */
    class Info(@JvmField val a: Float, @JvmField val b: Float, @JvmField val c: Long)
}
