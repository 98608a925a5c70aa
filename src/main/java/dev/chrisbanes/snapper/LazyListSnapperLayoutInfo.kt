package dev.chrisbanes.snapper

import androidx.compose.foundation.lazy.l_2
import androidx.compose.foundation.lazy.q
import androidx.compose.runtime.ParcelableSnapshotMutableState
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Implementation of [f_2] which wraps a [q].
 *
 * @param lazyListState the list state that's being wrapped.
 * @param snapOffsetForItem A lambda which is invoked to determine the snapping offset for the
 * given item.
 */
public class LazyListSnapperLayoutInfo(
    private val lazyListState: q,
    private val snapOffsetForItem: (f_2, g_2) -> Int
) : f_2() {
    private val c: ParcelableSnapshotMutableState<Int> = androidx.compose.runtime.c_2.K(0)

    override fun a(): Int = lazyListState.e().l - c.value

    /**
     * False with no visible items. True when the last visible item isn't the final index, or its m
     * + n exceeds a().
     */
    fun b(): Boolean =
        (lazyListState.e().j as List<l_2>).lastOrNull()?.let { lastVisibleItem ->
            lastVisibleItem.a < lazyListState.e().m - 1 ||
                    lastVisibleItem.m + lastVisibleItem.n > a()
        } ?: false

    /**
     * False with no visible items. True when the first visible item isn't index 0 or its m is
     * negative.
     */
    fun c(): Boolean =
        (lazyListState.e().j as List<l_2>).firstOrNull()?.let { firstVisibleItem ->
            firstVisibleItem.a > 0 || firstVisibleItem.m < 0
        } ?: false

    /**
     * Uses the exact value of a visible item when there is one. Otherwise it estimates from f()
     * and e(), and returns 0 when f() is null.
     */
    fun d(index: Int): Int {
        val visibleItems = (lazyListState.e().j as List<l_2>).asSequence()
            .map { b_2(it) }

        // First we check if the given index is currently visible and use that item's snap value
        visibleItems.firstOrNull { it.a() == index }?.let { visibleItemInfo ->
            return (visibleItemInfo.a as l_2).m - snapOffsetForItem(this, visibleItemInfo)
        }

        // ... otherwise, we'll lookup the closest visible item, and estimate the offset from that
        // item
        val closestItem = f() ?: return 0
        val itemDistance = index - closestItem.a()
        // Index 7, closest item 4 and e() = 110 give an estimate of 330.
        val offsetEstimation = (itemDistance * e()).roundToInt()
        return ((closestItem as b_2).a as l_2).m + offsetEstimation - snapOffsetForItem(this, closestItem)
    }

    fun e(): Float {
        // We use the information from the currently visible items
        val state = lazyListState.e()
        val visibleItems = state.j as List<l_2>
        if (visibleItems.isNotEmpty()) {
            val firstItem = visibleItems.minByOrNull { it.m }
            val lastItem = visibleItems.maxByOrNull { it.m + it.n }
            if (firstItem != null && lastItem != null) {
                val minOffset = min(firstItem.m, lastItem.m)
                val maxOffset = max(
                    firstItem.m + firstItem.n,
                    lastItem.m + lastItem.n
                )

                val visibleItemsSize = maxOffset - minOffset
                // A zero total span returns -1f, just as having no visible items does.
                if (visibleItemsSize == 0) {
                    // If we have a total size of 0px, we probably have a list of 0-sized
                    // items
                    return -1f
                }

                // Add the gap between the first two visible items
                val currentItems = lazyListState.e().j as List<l_2>
                var itemSpacing = 0
                // The gap is taken from the first two items in list order. With a single item it
                // stays 0.
                if (currentItems.size >= 2) {
                    val firstVisible = currentItems[0]
                    itemSpacing = currentItems[1].m - (firstVisible.n + firstVisible.m)
                }

                // Items at m 0, n 100 and m 110, n 100 give a span of 210 and a gap of 10, so (210
                // + 10) / 2 = 110.
                val averageSize =
                    (visibleItemsSize + itemSpacing).toFloat() / visibleItems.size
                return averageSize
            }
        }
        return -1f
    }

    /**
     * Returns the last visible item whose m is at most its snap offset, or null when none
     * qualifies.
     */
    fun f(): g_2? {
        return (lazyListState.e().j as List<l_2>)
            .asSequence()
            .map { b_2(it) }
            .lastOrNull { visibleItem ->
                (visibleItem.a as l_2).m <= snapOffsetForItem(this, visibleItem)
            }
    }
}
