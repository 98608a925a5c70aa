@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.lazy.layout

/** The nearest-range state of a pager's scroll position; [a] moves the range around an index. */
/** [range] is the LazyLayoutNearestRangeState. */
class F_2(private val range: Any) {
    fun a(index: Int) = (range as LazyLayoutNearestRangeState).update(index)
}
