/*
 * Re-emits the current unlockedIcons count on refreshFlow without changing or redrawing anything.
 */
package com.valvobex.wallpaper.icon.adapter

internal suspend fun ChangeIconAdapter.refreshUnlockedIcons() {
    refreshFlow.emit(unlockedIcons.size)
}
