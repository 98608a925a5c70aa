/*
 * List item implementing CoinsMarker with a title and level number.
 */
package com.valvobex.wallpaper.ui.coins

class TaskLevelItem(val title: String, val level: Int): CoinsMarker
