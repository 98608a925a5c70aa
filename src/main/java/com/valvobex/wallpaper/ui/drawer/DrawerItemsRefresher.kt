/*
 * Rebuilds the drawer rows on the Default dispatcher, then publishes them through tenthMutable
 * back on the caller's context.
 */
package com.valvobex.wallpaper.ui.drawer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DrawerItemsRefresher {

    suspend fun refresh(viewModel: DrawerViewModel) {
        val items = withContext(Dispatchers.Default) {
            DrawerItemsBuilder.build(viewModel)
        }
        viewModel.tenthMutable.value = items
    }
}
