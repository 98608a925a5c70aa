package androidx.compose.animation

import android.view.ViewConfiguration

/** App helper: the platform's fling scroll friction ([a]), as used by spline-based fling decay. */
object e0_2 {
    @JvmField
    val a: Float = ViewConfiguration.getScrollFriction()
}
