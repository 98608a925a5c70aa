package com.valvobex.wallpaper.icon.adapter

/**
 * Empties the selection, emits the empty set, then redraws every row.
 */
suspend fun ThemeIconAdapter.clearSelectIconList() {
    selectedIcons.clear()
    selectedFlow.emit(selectedIcons)
    notifyDataSetChanged()
}
