package com.valvobex.wallpaper.data.apimodel

import com.valvobex.wallpaper.icon.model.IconContent
import com.valvobex.wallpaper.icon.model.WallContent
import com.valvobex.wallpaper.widget.model.WidgetContent

/**
 * One API entry. Every field except type and vip is nullable, so callers must handle missing
 * content, key or author.
 */
data class ApiItem(
    val content: ApiContent?,
    val key: String?,
    val microThumb: String?,
    val thumbUrl: String?,
    val thumbUrlGif: String?,
    val title: String?,
    val author: ApiAuthor?,
    val lock: ApiLock?,
    val type: Int,
    val preview: String?,
    val lockscreen: String?,
    val homescreen: String?,
    val chat: String?,
    val wallContent: WallContent?,
    val iconContent: IconContent?,
    val widgetContent: WidgetContent?,
    val vip: Int,
)
