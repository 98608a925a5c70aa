/*
 * Passes a dialog-triggered app list request to the view model's fetchAppList.
 */
package com.valvobex.wallpaper.icon.viewmodel

suspend fun AppListViewModel.fetchAppListFromDialog() {
    fetchAppList()
}
