package com.valvobex.wallpaper.ui.feed

import android.graphics.Rect
import android.util.TypedValue
import com.valvobex.wallpaper.WallpaperApplication

/**
 * Text sizes (in pixels) and title paddings of the titled wallpaper tiles of the feeds: one set
 * for two-column sections, a smaller one for denser grids. Built once from the display metrics
 * (see GridItemSizes.getSizeProvider).
 */
class SizeProvider {
    private val metrics = WallpaperApplication.appContext.resources.displayMetrics

    private fun sp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, metrics)

    private fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics).toInt()

    val titleSizeTwoColumns: Float = sp(14f)
    val subtitleSizeTwoColumns: Float = sp(12f)
    val titlePaddingTwoColumns: Rect = Rect(dp(8f), dp(6f), dp(8f), dp(2f))

    val titleSize: Float = sp(12f)
    val subtitleSize: Float = sp(10f)
    val titlePadding: Rect = Rect(dp(6f), dp(4f), dp(6f), dp(2f))
}
