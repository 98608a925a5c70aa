package androidx.compose.animation

import kotlin.math.ln

/** App helper: the spline fling deceleration rate ([a] = ln(0.78) / ln(0.9)). */
object J_2 {
    @JvmField
    val a: Float = (ln(0.78) / ln(0.9)).toFloat()
}
