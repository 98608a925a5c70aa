/*
 * Pages in more wallpapers as the grid nears its end. On each scroll callback it checks the layout
 * manager's positions. If the view model is idle and has more pages, it marks loading, appends a
 * FeedLoadingMore row and starts loadMoreWallpapers.
 */
package com.valvobex.wallpaper.ui.setas

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvobex.wallpaper.data.model.FeedLoadingMore
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class SetWpSuccessScrollListener(
    val layoutManager: GridLayoutManager,
    val activity: SetWpSuccessActivity,
) : RecyclerView.OnScrollListener() {


    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Load the next page once the end of the list is within one screen of items.
        if ((layoutManager.childCount + layoutManager.findLastVisibleItemPosition()) >= layoutManager.itemCount) {
            val viewModel = activity.viewModel
            // For example, with 30 items, 8 children attached and the last visible position at 22,
            // the sum 8 + 22 = 30 triggers a load. No load starts while loaded is true, a load is
            // running, or nextOffset is -1.
            if (!viewModel.loaded && viewModel.setStatus.value != true && viewModel.nextOffset != -1) {
                // The flag is set before launching, so the many onScrolled calls during one fling
                // start only one load.
                viewModel.setStatus.setValue(true)
                viewModel.liked.value?.let { currentList ->
                    if (currentList.isNotEmpty()) {
                        // The FeedLoadingMore row is appended only to a non-empty list; the
                        // adapter gives it view type 4.
                        viewModel.liked.setValue(currentList + FeedLoadingMore)
                    }
                }
                // The coroutine runs in viewModelScope, so it is cancelled when the view model is
                // cleared.
                viewModel.viewModelScope.launch {
                    viewModel.loadMoreWallpapers()
                }
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    }
}
