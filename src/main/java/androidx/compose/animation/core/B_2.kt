package androidx.compose.animation.core

/** Gives the float animation spec for each dimension index of an animation vector. */
interface B_2 {
    fun get(index: Int): A_2
}
