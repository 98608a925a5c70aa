/*
 * Two install emitters: ChangeIconAdapter pairs the icon with its position, while ThemeIconAdapter
 * sends the icon alone.
 */
package com.valvobex.wallpaper.icon.adapter

import com.valvobex.wallpaper.icon.model.IconData

internal suspend fun ChangeIconAdapter.emitInstall(iconData: IconData, position: Int) {
    installFlow.emit(iconData to position)
}

suspend fun ThemeIconAdapter.emitInstall(iconData: IconData){
    installFlow.emit(iconData)
}
