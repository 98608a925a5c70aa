package com.valvobex.wallpaper.icon.adapter

internal suspend fun ChangeIconAdapter.clearSelectIconList() {
    selectedIcons.clear()
    // Emits after clearing, so collectors receive the now-empty selection.
    selectAllFlow.emit(selectedIcons)
    // Redraws every row so none still shows as selected.
    notifyDataSetChanged()

}
