package com.valvobex.wallpaper.ui.diy.gravity

import com.valvobex.wallpaper.data.model.diy.GravityElement

/**
 * Matches the gravity elements made from the image at [value] (the removed layer's uri). Every
 * mode compares the same way; the item must be a GravityElement.
 */
class GravityUriFilter(
    private val value: String,
    private val mode: Int
) : (Any?) -> Boolean {

    override fun invoke(item: Any?): Boolean = (item as GravityElement).url == value
}
