/*
 * Turns a bare item list into feed items with no header, giving every wallpaper the same fixed
 * section with grid 3. Placeholders follow the section converters' offset mapping, and trailing
 * positions are filled after the items.
 */
package com.valvobex.wallpaper.data.apimodel

import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.model.NativeItemPlaceholder
import com.valvobex.wallpaper.data.model.SectionItem

fun toSectionItem(): SectionItem {
    return SectionItem("", "", 3)
}

fun List<ApiItem>.toWallpaperItem(withDetails: Boolean, nativePosition: List<Int>, offset: Int): List<FeedItem> {
    val newList = mutableListOf<FeedItem>()
    val section = toSectionItem()
    for(i in 0..size -1) {
        val item = this[i]
        val wallpaperPosition = if(offset > 0) i + offset - 1 else i
        if (nativePosition.contains(wallpaperPosition)) {
            // Clamped so the insert stays in range when null wallpapers left the list shorter than
            // i.
            newList.add(minOf(i, newList.size), NativeItemPlaceholder)
        }
        item.toWallpaper(section,  withDetails)?.let{ newList.add(it) }
    }
    for(i in (if(offset > 0) this.size + offset - 1 else this.size) until newList.size + offset) {
        if (nativePosition.contains(i)) {
            newList.add(if(offset == 0) i else i -offset + 1, NativeItemPlaceholder)
        }
    }
    return newList
}
