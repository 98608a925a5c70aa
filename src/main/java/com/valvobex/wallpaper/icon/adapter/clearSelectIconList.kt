package com.valvobex.wallpaper.icon.adapter

internal suspend fun ChangeIconAdapter.clearSelectIconList() {
    selectedIcons.clear()
    // Emits after clearing, so collectors receive false: nothing is selected.
    selectAllFlow.emit(selectedIcons.isNotEmpty())
    // Redraws every row so none still shows as selected.
    notifyDataSetChanged()

}

/**
 * Empties the selection, emits the empty set, then redraws every row.
 */
suspend fun ThemeIconAdapter.clearSelectIconList() {
    selectedIcons.clear()
    selectedFlow.emit(selectedIcons)
    notifyDataSetChanged()
}
