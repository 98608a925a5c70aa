/*
 * Wraps a content-type function that reads a guide entry so it can be called with that entry's
 * list index instead.
 */
package com.valvobex.wallpaper.icon.compose.ui.page.help

import com.lorvotec.shortcut.compose.ui.model.GuideWidget

internal class ItemContentTypeOf(
    private val contentType: (GuideWidget) -> Any?,
    private val items: List<GuideWidget>
) : (Int) -> Any? {


    override fun invoke(index: Int): Any? = contentType(items[index])
}
