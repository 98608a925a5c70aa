package com.valvobex.wallpaper.ui.feed

import android.content.Context
import android.widget.LinearLayout

import androidx.collection.SimpleArrayMap

import app.utils.ScreenUtils

object GridItemSizes {
    val columnSizeCache = SimpleArrayMap<Int, Pair<Int, Int>>(2)
    val spacingCache = SimpleArrayMap<Int, Int>(2)

    /** Per grid size, the icon and subtitle layout params every wallpaper tile of that size shares. */
    val layoutParamsCache = SimpleArrayMap<Int, Pair<LinearLayout.LayoutParams, LinearLayout.LayoutParams>>(2)

    private val sizeProvider: Lazy<SizeProvider> = lazy { SizeProvider() }

    fun getSizeProvider(): SizeProvider {
        return sizeProvider.value
    }

    fun getItemSize(
        context: Context,
        spanCount: Int
    ): Pair<Int, Int> {
        // Sizes are computed once per span count and then served from the cache.
        if (columnSizeCache.containsKey(spanCount)) {
            val value = columnSizeCache.get(spanCount)
            if (value != null) {
                return value
            }
        }
        // Screen width minus the 32dp margins and 5dp gaps, split over the columns
        val itemWidth =
            ((ScreenUtils.screenWidth - ScreenUtils.dpToPx((spanCount - 1) * 5 + 32)) / spanCount).toFloat()
        val itemHeight = itemWidth / ScreenUtils.getScreenRatio(context)
        // The width is already an integer division, so adding 0.5 only rounds the height. For
        // example, 1080 px minus 111 px of margins over 2 columns gives 484.
        val itemSize = Pair(
            (itemWidth + 0.5).toInt(),
            (itemHeight + 0.5).toInt()
        )
        columnSizeCache.put(
            spanCount,
            itemSize
        )
        return itemSize
    }
}
