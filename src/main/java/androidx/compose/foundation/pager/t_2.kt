@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.pager

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.lazy.layout.F_2
import androidx.compose.runtime.State
import androidx.compose.ui.layout.c0_2
import androidx.compose.ui.node.D_2

/**
 * A [PagerState] seen through short members: [g] layout (visible pages in `a`), [h] page count,
 * [e] current page, [f] its offset fraction, [i] page spacing, [j] page size with spacing,
 * [d]/[e] first visible page and its offset, [c] the scroll position, [w] the remeasurement
 * (null before the pager is laid out), [o] the measured layout.
 */
class t_2(val state: PagerState) {
    val d: Int get() = state.firstVisiblePage

    val e: Int get() = state.firstVisiblePageOffset

    val c: Position = Position(state.scrollPosition)

    val w: State<c0_2?> = object : State<c0_2?> {
        override val value: c0_2? get() = state.remeasurement?.let { D_2(it) }
    }

    val o: State<o_2> = object : State<o_2> {
        override val value: o_2 get() = o_2(state.layoutInfo)
    }

    fun g(): Layout = Layout(state.layoutInfo)

    fun h(): Int = state.pageCount

    fun e(): Int = state.currentPage

    fun f(): Float = state.currentPageOffsetFraction

    fun i(): Int = state.pageSpacing

    fun j(): Int = state.pageSizeWithSpacing

    suspend fun scroll(priority: MutatePriority, block: suspend ScrollScope.() -> Unit) =
        state.scroll(priority, block)

    /** [a] the visible pages (as [f_2]). */
    class Layout(info: PagerLayoutInfo) {
        @JvmField
        val a: List<f_2> = info.visiblePagesInfo.map { f_2(it) }
    }

    /**
     * The pager's own scroll position: [c] its current-page int state, [d] its offset-fraction
     * float state, [e] the last known key of the current page, [f] its nearest range.
     */
    class Position(private val position: Any) {
        val c: Any get() = field("currentPage\$delegate").get(position)

        val d: Any get() = field("currentPageOffsetFraction\$delegate").get(position)

        var e: Any?
            get() = field("lastKnownCurrentPageKey").get(position)
            set(value) = field("lastKnownCurrentPageKey").set(position, value)

        val f: F_2 get() = F_2((position as PagerScrollPosition).nearestRangeState)

        private fun field(name: String) =
            PagerScrollPosition::class.java.getDeclaredField(name).apply { isAccessible = true }
    }
}
