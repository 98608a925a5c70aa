/*
 * Builds feed rows from API sections or flat item lists off the main thread, then overlays local
 * state on them. History state goes first, liked state second, and the unlock for remove-ads
 * subscribers last; a step is skipped when its Result is not a success. Other helpers merge a new
 * page into an existing list without repeating its section header, and trim each section down to
 * whole grid rows.
 */
package com.valvobex.wallpaper.data.model

import com.valvobex.wallpaper.data.apimodel.ApiItem
import com.valvobex.wallpaper.data.apimodel.ApiSection
import com.valvobex.wallpaper.data.apimodel.toFeedItems
import com.valvobex.wallpaper.data.apimodel.toWallpaperItem
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * One row of a feed list: wallpapers, section headers, ad slots and placeholders. It carries no
 * members; adapters and diff callbacks tell the rows apart by their concrete types.
 */
interface FeedItem

suspend fun generateDisposeAfterFeedItemList(
    apiSections: List<ApiSection>,
    history: Result<History>,
    likedWallpaper: Result<LikedWallpaper>,
    supportParallax: Boolean,
    nativePosition: List<Int>,
    size: Int,
): List<FeedItem> {
    // Conversion and all three state passes run on Dispatchers.Default, so the caller's thread
    // does not wait on the per-item key searches.
    return withContext(Dispatchers.Default) {
        val result = apiSections.toFeedItems(supportParallax, nativePosition, size)
        if (history is Result.Success) {
            // History is applied before likes, so for a wallpaper found in both, syncLikeState
            // acts on the state already copied in from history.
            result.updateStateFromHistory(history.data)
        }
        if (likedWallpaper is Result.Success) {
            result.updateStateFromLiked(likedWallpaper.data)
        }
        // The subscription is checked when the list is built; only mystery wallpapers are touched
        // by this pass.
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            result.updateMysteryWallpaperForSubscribe()
        }
        return@withContext result
    }
}

suspend fun generateMixWallpaperList(
    apiList: List<ApiItem>,
    history: Result<History>,
    likedWallpaper: Result<LikedWallpaper>,
    supportParallax: Boolean,
    nativePosition: List<Int>,
    size: Int
): List<FeedItem> {
    // Same pipeline and step order as generateDisposeAfterFeedItemList, but it starts from a flat
    // item list instead of sections.
    return withContext(Dispatchers.Default) {
        val result = apiList.toWallpaperItem(supportParallax, nativePosition, size)
        if (history is Result.Success) {
            result.updateStateFromHistory(history.data)
        }
        if (likedWallpaper is Result.Success) {
            result.updateStateFromLiked(likedWallpaper.data)
        }
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            result.updateMysteryWallpaperForSubscribe()
        }
        return@withContext result
    }
}


fun List<FeedItem>.updateStateFromHistory(history: History) {
    val historyList = history.wallpapers
    // A null or empty history leaves every row unchanged.
    if (historyList.isNullOrEmpty()) return
    forEach {
        if (it is Wallpaper) {
            // Linear search per wallpaper by key, so the cost grows with feed size times history
            // size; if keys repeat, the first matching entry wins.
            val localData = historyList.firstOrNull { i -> i.key == it.key }
            if (localData != null) {
                it.state.set(localData.state)
            }
        }
    }
}

fun List<FeedItem>.updateStateFromLiked(liked: LikedWallpaper) {
    val likeList = liked.wallpapers
    if (likeList.isNullOrEmpty()) return
    forEach {
        if (it is Wallpaper) {
            val localData = likeList.firstOrNull { i -> i.key == it.key }
            if (localData != null) {
                // Unlike the history pass, the matched state goes to syncLikeState instead of
                // being copied with set.
                it.state.syncLikeState(localData.state)
            }
        }
    }
}

fun List<FeedItem>.updateMysteryWallpaperForSubscribe() {
    forEach {
        // Only wallpapers flagged hasMysteryAndUnlock get the unlock update; other rows are
        // skipped.
        if (it is Wallpaper && it.hasMysteryAndUnlock) {
            it.state.updateUnlockedBy(4)
        }
    }
}

fun MutableList<FeedItem>.append(items: List<FeedItem>) {
    // The check uses the last section header anywhere in the list, not the last row. Example: list
    // [A, w1, w2] plus page [A, w3] gives [A, w1, w2, w3], while a page [B, w3] is added whole.
    val currentLast = this.findLast { it is SectionItem }
    if (currentLast == null) {
        addAll(items)
        return
    }
    val newFirst = items.firstOrNull()
    if (newFirst !is SectionItem) {
        addAll(items)
        return
    }
    // SectionItem equality decides this; an equal header at the start of the page is dropped, so a
    // section split across pages shows a single header.
    if (currentLast == newFirst) {
        addAll(items.subList(1, items.size))
        return
    }
    addAll(items)
}

/**
 * Removes the wallpapers of each section that do not fill a complete grid row and
 * returns the removed wallpapers that lie after the first section index.
 */
suspend fun MutableList<FeedItem>.trim(): List<FeedItem> = withContext(Dispatchers.Default) {
    if (isEmpty()) return@withContext emptyList()
    val deleteIndexList = mutableListOf<Int>()
    // Every row that is not a Wallpaper counts as a section start.
    val sectionIndexList = mapIndexedNotNull { index, feedItem ->
        if (feedItem is Wallpaper) null else index
    }.toMutableList()
    if (getOrNull(0) is Wallpaper) {
        // -1 stands for a headerless section when the list opens with wallpapers, so the run from
        // index 0 is checked too; it also keeps first() below from failing.
        sectionIndexList.add(0, -1)
    }
    sectionIndexList.forEach { sectionIndex ->
        val firstWallpaper = getOrNull(sectionIndex + 1) ?: return@forEach
        if (firstWallpaper !is Wallpaper) return@forEach
        // The grid width comes from the first wallpaper's section; the modulo below needs it to be
        // nonzero.
        val wallpaperCount = firstWallpaper.sectionItem.effectGrid
        var sectionWallpaperCount = 0
        run wallpaperCount@{
            // Counts consecutive wallpapers after the section start, stopping at the next
            // non-wallpaper or at the end of the list.
            while (true) {
                val currentWallpaper = getOrNull(sectionWallpaperCount + sectionIndex + 1)
                if (currentWallpaper !is Wallpaper) return@wallpaperCount
                sectionWallpaperCount++
            }
        }
        // Example: header at 3, seven wallpapers at 4..10, grid 3: the remainder is 1 and start is
        // 9, so only index 10 is marked.
        val module = sectionWallpaperCount % wallpaperCount
        if (module > 0) {
            val start = sectionIndex + sectionWallpaperCount - module
            deleteIndexList.addAll(start + 1..sectionIndex + sectionWallpaperCount)
        }
    }
    if (deleteIndexList.isEmpty()) return@withContext emptyList()
    val hasSection = sectionIndexList.first()
    val deleteItem = mutableListOf<FeedItem>()
    // Removing from the highest index down keeps the lower marked indices valid. The indices were
    // collected in ascending order, so the returned wallpapers come out in reverse feed order.
    for (i in deleteIndexList.size - 1 downTo 0) {
        val item = removeAt(deleteIndexList[i])
        if (deleteIndexList[i] > hasSection && item is Wallpaper) {
            deleteItem.add(item)
        }
    }
    return@withContext deleteItem.toList()
}
