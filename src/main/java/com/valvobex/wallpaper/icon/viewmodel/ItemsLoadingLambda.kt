package com.valvobex.wallpaper.icon.viewmodel

import android.widget.ProgressBar

suspend fun AppListViewModel.collectItemsLoading(loadingIV: ProgressBar) {
    // Suspends until itemsFlow completes or the calling coroutine is cancelled.
    itemsFlow.collect(androidx.compose.material.ripple.g_2(2, loadingIV, this))
}
