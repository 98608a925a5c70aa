/*
 * Holds one coin task's title and integer value as a CoinsMarker entry.
 */
package com.valvobex.wallpaper.ui.coins

class CoinsTaskItem(
    val title: String,
    val value: Int
) : CoinsMarker
