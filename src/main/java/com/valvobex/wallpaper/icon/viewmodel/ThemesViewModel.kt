package com.valvobex.wallpaper.icon.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.model.FeedLoadingMore
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.data.model.append
import com.valvobex.wallpaper.data.model.toFeedItems
import com.valvobex.wallpaper.data.source.WallpapersRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThemesViewModel(
    private val wallpapersRepository: WallpapersRepository
) : ViewModel() {

    private var nextOffset = 0

    val mutableItems = MutableLiveData<List<FeedItem>>()
    val mutableLoading = MutableLiveData<Boolean>()
    val mutableLoadingMore = MutableLiveData<Boolean>()
    val mutableError = MutableLiveData<Boolean>()

    private suspend fun loadNewFeedItems(scope: CoroutineScope): List<FeedItem> {
        val data = withContext(Dispatchers.IO) {
            wallpapersRepository.getThemes(nextOffset, 10)
        }
        // A failed result or missing data yields an empty list, so callers cannot tell a failure
        // from an empty page.
        return (data as? Result.Success)?.data?.toFeedItems().orEmpty()
    }

    fun loadInitial() {
        viewModelScope.launch {
            val list = loadNewFeedItems(this).toMutableList()
            // An empty result is treated as a loading failure.
            if (list.isEmpty()) {
                mutableError.value = true
            } else {
                mutableItems.value = list
            }
            // Cleared on both paths so the loading state ends even after an error.
            mutableLoading.value = false
        }
    }

    fun loadMore() {
        viewModelScope.launch {
            var newList = loadNewFeedItems(this)
            val currentItems = mutableItems.value
            // With nothing shown yet, the fetched page replaces the list outright.
            if (!currentItems.isNullOrEmpty()) {
                val mergedList = currentItems
                    .minus(FeedLoadingMore)
                    .toMutableList()
                mergedList.append(newList)
                newList = mergedList
            }
            mutableItems.value = newList
            mutableLoadingMore.value = false
        }
    }
}
