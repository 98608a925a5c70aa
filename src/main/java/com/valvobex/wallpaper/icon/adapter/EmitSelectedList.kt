/*
 * Emits the adapter's selectedIcons collection, not a copy, on selectedFlow.
 */
package com.valvobex.wallpaper.icon.adapter

suspend fun ThemeIconAdapter.emitSelectedList() {
    selectedFlow.emit(selectedIcons)
}
