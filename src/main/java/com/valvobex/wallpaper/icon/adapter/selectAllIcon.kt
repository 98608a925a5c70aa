/*
 * Selects every icon that has appInfo and is absent from lockedIcons.
 */
package com.valvobex.wallpaper.icon.adapter

internal suspend fun ChangeIconAdapter.selectAllIcon() {
    iconList.forEach {
        if (it.appInfo != null && !lockedIcons.contains(it)) {
            selectedIcons.add(it)
        }
    }
    // When no icon qualifies, nothing is emitted and nothing is redrawn.
    if (selectedIcons.isNotEmpty()) {
        selectAllFlow.emit(selectedIcons.isNotEmpty())
        notifyDataSetChanged()
    }

}
