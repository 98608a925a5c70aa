package com.valvobex.wallpaper.ui.coins

/**
 * The "watch a video" row of the coins center (task type 100) with the coins it grants.
 */
data class WatchAdItem(val title: String, val coins: Int) : CoinsMarker
