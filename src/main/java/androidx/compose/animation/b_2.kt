@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.animation

/** App helper over the Android fling spline: [a] gives the position coefficients at a time fraction. */
object b_2 {
    /** Distance ([Result.a]) and velocity ([Result.b]) coefficients at [time] (0..1) of a fling. */
    fun a(time: Float): Result {
        val r = AndroidFlingSpline.flingPosition(time)
        return Result(r.distanceCoefficient, r.velocityCoefficient)
    }

    class Result(@JvmField val a: Float, @JvmField val b: Float)
}
