package androidx.compose.animation.core

/** The per-dimension float animation spec handed out by [B_2]. */
typealias A_2 = FloatAnimationSpec
