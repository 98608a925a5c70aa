package dev.chrisbanes.snapper

import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Implementation of [SnapperLayoutInfo] which wraps a [LazyListState]. It keeps the constructor
 * and members the library's own code (rememberLazyListSnapperLayoutInfo) calls, so the snapping
 * of lazy lists and pagers works with this class in its place.
 *
 * @param lazyListState the list state that's being wrapped.
 * @param snapOffsetForItem A lambda which is invoked to determine the snapping offset for the
 * given item.
 * @param endContentPadding the list's content padding at its end, in pixels.
 */
@OptIn(ExperimentalSnapperApi::class)
public class LazyListSnapperLayoutInfo(
    private val lazyListState: LazyListState,
    private val snapOffsetForItem: (SnapperLayoutInfo, SnapperLayoutItemInfo) -> Int,
    endContentPadding: Int = 0,
) : SnapperLayoutInfo() {
    private val endContentPaddingState: MutableState<Int> = mutableStateOf(endContentPadding)

    /** Set by the library's rememberLazyListSnapperLayoutInfo under these JVM names. */
    @get:JvmName("getEndContentPadding\$lib_release")
    @set:JvmName("setEndContentPadding\$lib_release")
    var endContentPadding: Int
        get() = endContentPaddingState.value
        set(value) {
            endContentPaddingState.value = value
        }

    override val startScrollOffset: Int = 0

    override val endScrollOffset: Int
        get() = lazyListState.layoutInfo.viewportEndOffset - endContentPadding

    override val totalItemsCount: Int
        get() = lazyListState.layoutInfo.totalItemsCount

    override val visibleItems: Sequence<SnapperLayoutItemInfo>
        get() = lazyListState.layoutInfo.visibleItemsInfo.asSequence().map { ItemInfo(it) }

    override val currentItem: SnapperLayoutItemInfo?
        get() = visibleItems.lastOrNull { it.offset <= snapOffsetForItem(this, it) }

    /**
     * Picks the index a fling of [velocity] settles on: the decay distance, capped at
     * [maximumFlingDistance], is turned into a number of items with the average item size and
     * counted from the current item in the fling's direction; a fling too short to pass an item
     * stays on the current item when moving back, or goes to the next one when moving forward.
     */
    override fun determineTargetIndex(
        velocity: Float,
        decayAnimationSpec: DecayAnimationSpec<Float>,
        maximumFlingDistance: Float,
    ): Int {
        val curr = currentItem ?: return -1
        val itemSize = estimateItemSize()
        if (itemSize <= 0f) return curr.index
        val distance = decayAnimationSpec.calculateTargetValue(0f, velocity)
            .coerceIn(-maximumFlingDistance, maximumFlingDistance)
        // The part of the current item already scrolled past counts toward the fling.
        val scrolled = (distanceToIndexSnap(curr.index)).toFloat()
        val items = ((distance - scrolled) / itemSize).toInt()
        val target = when {
            velocity > 0f -> curr.index + maxOf(1, items)
            velocity < 0f -> curr.index + minOf(0, items)
            else -> curr.index
        }
        return target.coerceIn(0, maxOf(0, totalItemsCount - 1))
    }

    /**
     * False with no visible items. True when the last visible item isn't the final index, or its
     * offset + size exceeds endScrollOffset.
     */
    override fun canScrollTowardsEnd(): Boolean =
        lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.let { lastVisibleItem ->
            lastVisibleItem.index < lazyListState.layoutInfo.totalItemsCount - 1 ||
                    lastVisibleItem.offset + lastVisibleItem.size > endScrollOffset
        } ?: false

    /**
     * False with no visible items. True when the first visible item isn't index 0 or its offset is
     * negative.
     */
    override fun canScrollTowardsStart(): Boolean =
        lazyListState.layoutInfo.visibleItemsInfo.firstOrNull()?.let { firstVisibleItem ->
            firstVisibleItem.index > 0 || firstVisibleItem.offset < startScrollOffset
        } ?: false

    /**
     * Uses the exact value of a visible item when there is one. Otherwise it estimates from
     * currentItem and estimateItemSize(), and returns 0 when there is no current item.
     */
    override fun distanceToIndexSnap(index: Int): Int {

        // First we check if the given index is currently visible and use that item's snap value
        visibleItems.firstOrNull { it.index == index }?.let { visibleItemInfo ->
            return visibleItemInfo.offset - snapOffsetForItem(this, visibleItemInfo)
        }

        // ... otherwise, we'll lookup the closest visible item, and estimate the offset from that
        // item
        val closestItem = currentItem ?: return 0
        val itemDistance = index - closestItem.index
        // Index 7, closest item 4 and an estimated size of 110 give an estimate of 330.
        val offsetEstimation = (itemDistance * estimateItemSize()).roundToInt()
        return closestItem.offset + offsetEstimation - snapOffsetForItem(this, closestItem)
    }

    private fun estimateItemSize(): Float {
        // We use the information from the currently visible items
        val visibleItems = lazyListState.layoutInfo.visibleItemsInfo
        if (visibleItems.isNotEmpty()) {
            val firstItem = visibleItems.minByOrNull { it.offset }
            val lastItem = visibleItems.maxByOrNull { it.offset + it.size }
            if (firstItem != null && lastItem != null) {
                val minOffset = min(firstItem.offset, lastItem.offset)
                val maxOffset = max(
                    firstItem.offset + firstItem.size,
                    lastItem.offset + lastItem.size
                )

                val visibleItemsSize = maxOffset - minOffset
                // A zero total span returns -1f, just as having no visible items does.
                if (visibleItemsSize == 0) {
                    // If we have a total size of 0px, we probably have a list of 0-sized
                    // items
                    return -1f
                }

                // Add the gap between the first two visible items
                val currentItems: List<LazyListItemInfo> = lazyListState.layoutInfo.visibleItemsInfo
                var itemSpacing = 0
                // The gap is taken from the first two items in list order. With a single item it
                // stays 0.
                if (currentItems.size >= 2) {
                    val firstVisible = currentItems[0]
                    itemSpacing = currentItems[1].offset - (firstVisible.size + firstVisible.offset)
                }

                // Items at offset 0, size 100 and offset 110, size 100 give a span of 210 and a gap of 10, so (210
                // + 10) / 2 = 110.
                val averageSize =
                    (visibleItemsSize + itemSpacing).toFloat() / visibleItems.size
                return averageSize
            }
        }
        return -1f
    }

    /** A visible item of the list, as snapping sees it. */
    private class ItemInfo(private val item: LazyListItemInfo) : SnapperLayoutItemInfo() {
        override val index: Int
            get() = item.index
        override val offset: Int
            get() = item.offset
        override val size: Int
            get() = item.size
    }
}
