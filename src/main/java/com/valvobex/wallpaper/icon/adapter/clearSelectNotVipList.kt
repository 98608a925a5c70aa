/*
 * Clears unlockedIcons, emits its now-zero size on refreshFlow, then redraws every row.
 */
package com.valvobex.wallpaper.icon.adapter

internal suspend fun ChangeIconAdapter.clearSelectNotVipList() {
    unlockedIcons.clear()
    refreshFlow.emit(unlockedIcons.size)
    notifyDataSetChanged()
}
