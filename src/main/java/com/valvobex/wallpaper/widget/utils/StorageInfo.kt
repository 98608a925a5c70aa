/*
 * Sizes of storage in bytes alongside their human-readable strings.
 */
package com.valvobex.wallpaper.widget.utils

data class StorageInfo(
    val total: Long,
    val available: Long,
    val used: Long,
    val totalFormatted: String,
    val availableFormatted: String,
    val usedFormatted: String
)
