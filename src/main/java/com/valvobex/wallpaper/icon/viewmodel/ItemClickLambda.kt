/*
 * Sends a clicked app and its list position through searchFlow, dropping any failed emission.
 */
package com.valvobex.wallpaper.icon.viewmodel

import com.valvobex.wallpaper.icon.model.AppInfo

suspend fun AppListViewModel.emitItemClick(appInfo: AppInfo, itemPos: Int) {
    try {
        searchFlow.emit(Pair(appInfo, itemPos))
    } catch (e: Exception) {
        // A failed emission is ignored.
    }
}
