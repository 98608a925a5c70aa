/*
 * Re-emits on selectAllFlow whether any icon is currently selected, without redrawing.
 */
package com.valvobex.wallpaper.icon.adapter

internal suspend fun ChangeIconAdapter.emitIconList() {
    selectAllFlow.emit(selectedIcons.isNotEmpty())
}
