package com.valvobex.wallpaper.data.model

import com.valvobex.wallpaper.data.apimodel.ApiWallpaper
import com.valvobex.wallpaper.data.apimodel.toFeedItems
import com.valvobex.wallpaper.data.apimodel.toWallpaperItem

/**
 * Feed rows of one page: every section (with its header on the first page only) followed by the
 * loose items, without ad placeholders.
 */
fun ApiWallpaper.toFeedItems(): List<FeedItem> {
    val list = mutableListOf<FeedItem>()
    sections?.let { list.addAll(it.toFeedItems(false, emptyList(), 0)) }
    items?.let { list.addAll(it.toWallpaperItem(false, emptyList(), 0)) }
    return list
}
