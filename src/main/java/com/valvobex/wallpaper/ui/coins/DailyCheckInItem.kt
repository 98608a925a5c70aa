package com.valvobex.wallpaper.ui.coins

/**
 * The daily check-in row of the coins center (task type 200) with the coins it grants.
 */
data class DailyCheckInItem(val title: String, val coins: Int) : CoinsMarker
