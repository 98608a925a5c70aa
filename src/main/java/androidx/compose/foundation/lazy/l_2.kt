package androidx.compose.foundation.lazy

/** A visible lazy-list item: [a] index, [m] offset, [n] size (main axis). */
interface l_2 {
    val a: Int
    val m: Int
    val n: Int
}
