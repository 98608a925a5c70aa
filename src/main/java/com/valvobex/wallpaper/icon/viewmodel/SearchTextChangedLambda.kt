/*
 * Passes changed search text to searchPkg as a String.
 */
package com.valvobex.wallpaper.icon.viewmodel

suspend fun AppListViewModel.searchFromText(s: CharSequence) {
    searchPkg(s.toString())
}
