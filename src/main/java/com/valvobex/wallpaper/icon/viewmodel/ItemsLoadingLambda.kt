package com.valvobex.wallpaper.icon.viewmodel

import android.widget.ProgressBar

suspend fun AppListViewModel.collectItemsLoading(loadingIV: ProgressBar) {
    // Suspends until itemsFlow completes or the calling coroutine is cancelled.
    itemsFlow.collect { apps ->
        // Each emission hides the spinner and replaces the picker's list.
        loadingIV.visibility = android.view.View.GONE
        adapter?.let {
            it.items.clear()
            it.items.addAll(apps)
            it.notifyDataSetChanged()
        }
    }
}
