package com.valvobex.wallpaper.misc.ad

import androidx.annotation.Keep

/**
 * value is required. format may be null, and priority defaults to 0 when constructed in Kotlin.
 */
@Keep
data class AdId(
    val format: Int? = null,
    val value: String,
    val priority: Int = 0,
) {
    /** The ad format (below 10 AdMob, 10 and above AppLovin MAX); -1 when none was given. */
    val type: Int get() = format ?: -1

    /** The network's ad unit id. */
    val unitId: String get() = value

    /**
     * Ads of one category are filled up to a slot's count and sorted together (lower first); the
     * ad format stands for it, so AdMob (below 10) ranks before AppLovin MAX of the same kind.
     */
    val category: Int get() = type
}
