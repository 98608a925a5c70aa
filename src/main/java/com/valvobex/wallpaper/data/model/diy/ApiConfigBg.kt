/*
 * Carries a nullable list of ImageItem entries as background content.
 */
package com.valvobex.wallpaper.data.model.diy

data class ApiConfigBg(
    val contents: List<ImageItem>?
)
