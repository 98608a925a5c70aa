package androidx.compose.foundation.pager

/** A visible page: [a] index, [m] offset. */
interface e {
    val a: Int
    val m: Int
}
