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
)
