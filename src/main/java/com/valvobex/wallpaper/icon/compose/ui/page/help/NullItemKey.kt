/*
 * A key function that ignores its item and returns null for every item.
 */
package com.valvobex.wallpaper.icon.compose.ui.page.help

internal class NullItemKey : (Any) -> Any? {
    override fun invoke(item: Any): Any? = null
}
