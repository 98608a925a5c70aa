package com.valvobex.wallpaper.icon.adapter

import com.valvobex.wallpaper.icon.model.IconData

/**
 * Hands the icon to installFlow collectors; nothing else changes.
 */
suspend fun ThemeIconAdapter.emitInstall(iconData: IconData){
    installFlow.emit(iconData)
}
