/*
 * Adds each icon that has appInfo, has the unlock flag set and has no lockedIcons entry to
 * unlockedIcons.
 */
package com.valvobex.wallpaper.icon.adapter

internal suspend fun ChangeIconAdapter.selectNotVipIcons() {
    iconList.forEach {
        if (it.appInfo != null && it.unlock && !lockedIcons.contains(it)) {
            unlockedIcons.add(it)
        }
    }
    // Skips the emit and the redraw when nothing qualifies.
    if (unlockedIcons.isNotEmpty()) {
        refreshFlow.emit(unlockedIcons.size)
        notifyDataSetChanged()
    }
}
