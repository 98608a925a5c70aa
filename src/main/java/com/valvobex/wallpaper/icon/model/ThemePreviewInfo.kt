/*
 * This is a mutable holder that pairs a preview images string with an Int background.
 */
package com.valvobex.wallpaper.icon.model

data class ThemePreviewInfo(
    var images: String,
    var background: Int,
)
