package com.valvobex.wallpaper.ui.coins

import com.valvobex.wallpaper.data.model.coin.Task

/**
 * The 7-day check-in row of the coins center: its title and the day tasks (types 301-307).
 */
data class ContinuousCheckInItem(val title: String, val tasks: List<Task>) : CoinsMarker
