/*
 * Emits on selectAllFlow whether selectedIcons holds anything, leaving the list view untouched.
 */
package com.valvobex.wallpaper.icon.adapter

internal suspend fun ChangeIconAdapter.emitSelectedIcons() {
    selectAllFlow.emit(selectedIcons.isNotEmpty())
}
