/*
 * A titled X:Y ratio pair, plus a fixed list of six presets in display order; the first two
 * presets both use 0 and 0.
 */
package com.valvobex.wallpaper.ui.diy.crop

data class AspectRatio(val aspectRatioTitle: String, val aspectRatioX: Int, val aspectRatioY: Int) {
    companion object {
        val aspectRatios = arrayListOf(
            AspectRatio("Origin", 0, 0),
            AspectRatio("Free", 0, 0),
            AspectRatio("equality", 1, 1),
            AspectRatio("threetotwo", 2, 3),
            AspectRatio("twotothree", 3, 4),
            AspectRatio("sixteentonine", 9, 16)
        )
    }
}
