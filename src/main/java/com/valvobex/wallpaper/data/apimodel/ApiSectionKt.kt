/*
 * Turns API sections into flat feed lists of section headers, wallpapers and NativeItemPlaceholder
 * entries. Each per-section converter maps each item index to a global feed position and inserts a
 * placeholder wherever that position is in the given list. A second loop then fills listed
 * positions just past the last item. The list versions run one converter per section with the same
 * positions and offset and concatenate the results, so positions restart in every section.
 */
package com.valvobex.wallpaper.data.apimodel

import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.model.NativeItemPlaceholder
import com.valvobex.wallpaper.data.model.SectionItem

fun ApiSection.toFeedItems(
    withDetails: Boolean,
    nativePosition: List<Int>,
    offset: Int
): List<FeedItem> {
    val newList = mutableListOf<FeedItem>()
    val section = this.toSectionItem()
    // The header is added only for the first page (offset 0), and only when the title has visible
    // text.
    if(offset == 0 && !section.title.isNullOrBlank()) {
        newList.add(section)
    }
    for((index, it) in this.items.withIndex()) {
        // With offset > 0, index 0 maps to global position offset - 1. For example, offset 5 puts
        // index 0 at position 4. With offset 0, positions equal indices.
        val wallpaperPosition =  if(offset > 0) index + offset - 1 else index
        if (nativePosition.contains(wallpaperPosition)) {
            // Clamping to the current size keeps the insert in range when earlier items were
            // dropped because toWallpaper returned null.
            newList.add(minOf(index, newList.size), NativeItemPlaceholder)
        }
        it.toWallpaper(section, withDetails)?.let{ newList.add(it) }
    }
    // The range is computed once before the loop, so placeholders inserted here don't extend it.
    for(i in this.items.size + (if(offset > 0) offset - 1 else 0) until  newList.size + offset) {
        if (nativePosition.contains(i)) {
            // Turns the global position back into a list index, the inverse of the mapping above.
            newList.add(if(offset == 0) i else i -offset + 1, NativeItemPlaceholder)
        }
    }
    return newList
}

fun List<ApiSection>.toFeedItems(
    withDetails: Boolean,
    nativePosition: List<Int>,
    offset: Int
): List<FeedItem> {
    val list = mutableListOf<FeedItem>()
    this.forEach {
        list.addAll(it.toFeedItems(withDetails, nativePosition, offset))
    }
    return list
}

fun ApiSection.toSectionItem(): SectionItem {
    return SectionItem(this.key, this.title, this.grid)
}

/**
 * Same placement as toFeedItems, but with no section header and with items built by
 * toThemeWallpaper.
 */
fun ApiSection.toThemeItems(nativePositionList: List<Int>, offset: Int): List<FeedItem> {
    val newList = mutableListOf<FeedItem>()
    val section = this.toSectionItem()
    for((index,it) in this.items.withIndex()) {
        val wallpaperPosition =  if(offset > 0) index + offset - 1 else index
        if (nativePositionList.contains(wallpaperPosition)) {
            newList.add(minOf(index, newList.size), NativeItemPlaceholder)
        }
        it.toThemeWallpaper(section)?.let{ newList.add(it) }
    }
    for(i in this.items.size + (if(offset > 0) offset - 1 else 0) until newList.size + offset) {
        if (nativePositionList.contains(i)) {
            newList.add(if(offset == 0) i else i -offset + 1, NativeItemPlaceholder)
        }
    }
    return newList
}

fun List<ApiSection>.toThemeItems(nativePositionList: List<Int>, offset: Int): List<FeedItem> {
    val list = mutableListOf<FeedItem>()
    this.forEach {
        list.addAll(it.toThemeItems(nativePositionList, offset))
    }
    return list
}

/**
 * Same placement again, with no header and always building wallpapers without details.
 */
fun ApiSection.toTpTheme(nativePositionList: List<Int>, offset: Int): List<FeedItem> {
    val newList = mutableListOf<FeedItem>()
    val section = this.toSectionItem()
    for((index,it) in this.items.withIndex()) {
        val wallpaperPosition =  if(offset > 0) index + offset - 1 else index
        if (nativePositionList.contains(wallpaperPosition)) {
            newList.add(minOf(index, newList.size), NativeItemPlaceholder)
        }
        it.toWallpaper(section,  false)?.let{ newList.add(it) }
    }
    for(i in this.items.size + (if(offset > 0) offset - 1 else 0) until newList.size + offset) {
        if (nativePositionList.contains(i)) {
            newList.add(if(offset == 0) i else i -offset + 1, NativeItemPlaceholder)
        }
    }
    return newList
}

fun List<ApiSection>.toTpThemeItems(nativePositionList: List<Int>, offset: Int): List<FeedItem> {
    val list = mutableListOf<FeedItem>()
    this.forEach {
        list.addAll(it.toTpTheme(nativePositionList, offset))
    }
    return list
}
