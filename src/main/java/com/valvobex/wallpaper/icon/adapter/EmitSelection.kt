/*
 * Emits the selected flag paired with the icon on selectionFlow.
 */
package com.valvobex.wallpaper.icon.adapter

import com.valvobex.wallpaper.icon.model.IconData

suspend fun ThemeIconAdapter.emitSelection(selected: Boolean, iconData: IconData){
    selectionFlow.emit(selected to iconData)
}
