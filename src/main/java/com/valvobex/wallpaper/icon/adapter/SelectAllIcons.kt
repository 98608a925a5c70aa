/*
 * Adds every icon that has appInfo to selectedIcons, and emits and refreshes the list only if the
 * set is then non-empty.
 */
package com.valvobex.wallpaper.icon.adapter

suspend fun ThemeIconAdapter.selectAllIcons() {
    iconList.forEach {
        if (it.appInfo != null) {
            selectedIcons.add(it)
        }
    }
    if (selectedIcons.isNotEmpty()) {
        selectedFlow.emit(selectedIcons)
        notifyDataSetChanged()
    }

}
