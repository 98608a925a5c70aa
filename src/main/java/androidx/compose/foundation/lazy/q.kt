package androidx.compose.foundation.lazy

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollScope

/**
 * A [LazyListState] seen through short members: [e] its layout info, [c]/[d] first visible index
 * and offset, [h] jumps to (index, offset) at the next measure, [scroll] runs a scroll block.
 */
class q(val state: LazyListState) {
    fun e(): LayoutInfo = LayoutInfo(state.layoutInfo)

    fun c(): Int = state.firstVisibleItemIndex

    fun d(): Int = state.firstVisibleItemScrollOffset

    fun h(index: Int, scrollOffset: Int) = state.requestScrollToItem(index, scrollOffset)

    suspend fun scroll(priority: MutatePriority, block: suspend ScrollScope.() -> Unit) =
        state.scroll(priority, block)

    /** [j] visible items (as [h_2]), [m] total item count, [p] spacing between items. */
    class LayoutInfo(info: LazyListLayoutInfo) {
        @JvmField
        val j: List<h_2> = info.visibleItemsInfo.map { h_2(it) }

        @JvmField
        val m: Int = info.totalItemsCount

        @JvmField
        val p: Int = info.mainAxisItemSpacing
    }
}
