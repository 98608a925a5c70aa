/*
 * Casts its argument to ParallaxLayer and tests whether its url equals the stored value. Every
 * mode runs the same check, and a null or non-layer argument makes the cast throw.
 */
package com.valvobex.wallpaper.ui.diy.parallax

import com.valvobex.wallpaper.data.model.diy.ParallaxLayer

class UrlMatchPredicate(
    private val value: String,
    private val mode: Int
) : (Any?) -> Boolean {

    override fun invoke(item: Any?): Boolean {
        return when (mode) {
            0 -> {
                val layer = item as ParallaxLayer
                layer.url == value
            }
            1 -> {
                val layer = item as ParallaxLayer
                layer.url == value
            }
            else -> {
                val layer = item as ParallaxLayer
                layer.url == value
            }
        }
    }
}
