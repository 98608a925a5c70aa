/*
 * Drives the paged themes feed. loadInitial reads ad slot settings from remote config and then
 * fetches the first page of 10 off the main thread. loadMore adds later pages behind a loading
 * footer. Page requests share nextOffset: after each success the server's next offset replaces it,
 * and -1 marks the end. Results, loading flags and errors go out through LiveData, and items
 * always carries the whole list rather than only the new page.
 */
package com.valvobex.wallpaper.icon.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.apimodel.ApiWallpaper
import com.valvobex.wallpaper.data.apimodel.toThemeItems
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.model.FeedLoadingMore
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.data.model.append
import com.valvobex.wallpaper.data.model.toFeedItems
import com.valvobex.wallpaper.data.source.WallpapersRepository
import com.valvobex.wallpaper.icon.model.NativeFeedConfig
import com.valvobex.wallpaper.icon.model.Part
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThemesViewModel(
    private val wallpapersRepository: WallpapersRepository
) : ViewModel() {

    /**
     * Offset for the next getThemes call. 0 starts from the first page, and -1 stops loadMore once
     * a response came back without an offset.
     */
    private var nextOffset = 0

    val mutableItems = MutableLiveData<List<FeedItem>>()
    val mutableLoading = MutableLiveData<Boolean>()
    val mutableLoadingMore = MutableLiveData<Boolean>()
    val mutableError = MutableLiveData<Boolean>()
    val items: MutableLiveData<List<FeedItem>> = mutableItems
    val loading: MutableLiveData<Boolean> = mutableLoading
    val error: MutableLiveData<Boolean> = mutableError
    val mutableEmpty = MutableLiveData<ValueHolder<Unit>>()
    val empty: MutableLiveData<ValueHolder<Unit>> = mutableEmpty
    private val mutableRetry = MutableLiveData<Boolean>()
    val retry: MutableLiveData<Boolean> = mutableRetry

    /** A theme row was clicked (ThemeAdapter): the screen opens that theme; each click is its own event. */
    val themeClickEvent = MutableLiveData<ValueHolder<com.valvobex.wallpaper.data.model.Wallpaper>>()

    /**
     * Holds the ad slot positions built in loadInitial. It is cast to List<Int> when sections are
     * mapped.
     */
    private var currentItems: Any = emptyList<Int>()

    init {
        loadInitial()
    }

    companion object {
        /** The themes page at the view model's offset (10 per page), fetched off the main thread. */
        private suspend fun loadNewFeedData(viewModel: ThemesViewModel): Result<ApiWallpaper> =
            withContext(Dispatchers.IO) {
                viewModel.wallpapersRepository.getThemes(viewModel.nextOffset, 10)
            }

        /**
         * Awaits one page and maps its sections to theme items, passing the ad slot positions and
         * the count of items already shown. On success it also moves nextOffset. On failure it
         * returns an empty list and leaves nextOffset as it was, so the same page is asked for
         * again.
         */
        @JvmStatic
        suspend fun loadNewFeedItems(viewModel: ThemesViewModel, scope: CoroutineScope): List<FeedItem> {
            val result = scope.async {
                loadNewFeedData(viewModel)
            }.await()
            return if (result is Result.Success) {
                // A missing offset means there are no more pages, so -1 ends paging.
                viewModel.nextOffset = result.data.offset ?: -1
                result.data.sections?.toThemeItems(viewModel.currentItems as List<Int>, viewModel.mutableItems.value?.size ?: 0) ?: emptyList()
            } else {
                emptyList()
            }

        }
    }

    private suspend fun loadNewFeedItems(scope: CoroutineScope): List<FeedItem> {
        val data = withContext(Dispatchers.IO) {
            wallpapersRepository.getThemes(nextOffset, 10)
        }
        return (data as? Result.Success)?.data?.toFeedItems().orEmpty()
    }

    /**
     * Loads the feed again after a failed or empty load (the error page's retry): the error is
     * cleared and the first page is fetched anew. A list already shown is kept as it is.
     */
    fun refresh() {
        if (!mutableItems.value.isNullOrEmpty()) {
            return
        }
        nextOffset = 0
        mutableError.value = false
        loadInitial()
    }

    fun loadInitial() {
        if (!mutableItems.value.isNullOrEmpty()) {
            return
        }
        // A blank value and a parse failure both fall back to the same default, so a broken remote
        // config never stops the first load.
        val flowConfig = try {
            val jsonString = RemoteConfigHelper.getString("flow_nativebanner_control")
            if (!jsonString.isNullOrEmpty()) {
                Gson().fromJson(jsonString, NativeFeedConfig::class.java)
            } else {
                NativeFeedConfig(Part(3, 3, 10), Part(3, 3, 10))
            }
        } catch (_: Exception) {
            NativeFeedConfig(Part(3, 3, 10), Part(3, 3, 10))
        }
        // Gson can yield null for a JSON null, which leaves no ad positions. Slot i sits at
        // space*i + start + i, where the extra i counts the slots before it; with start 3, space 3
        // and count 3 this gives 3, 7 and 11.
        currentItems = if (flowConfig != null) {
            val theme = flowConfig.theme
            val count = theme.count
            val positions = ArrayList<Int>()
            for (i in 0 until count) {
                positions.add(theme.space * i + theme.start + i)
            }
            positions
        } else {
            emptyList<Int>()
        }
        // Set before the fetch so loadMore stays blocked until the first page settles.
        mutableLoading.value = true
        viewModelScope.launch {
            loadInitialData()
        }
    }

    private suspend fun loadInitialData() {
        viewModelScope.launch {
            val list = loadNewFeedItems(this@ThemesViewModel, this).toMutableList()
            // An empty result is treated as a loading failure.
            if (list.isEmpty()) {
                mutableError.value = true
            } else {
                mutableItems.value = list
            }
            mutableLoading.value = false
        }
    }

    fun loadMore() {
        if (mutableLoading.value == true) {
            return
        }
        if (mutableLoadingMore.value == true) {
            return
        }

        if (nextOffset == -1) {
            return // All data already loaded
        }
        mutableLoadingMore.value = true
        val currentList = mutableItems.value
        if (!currentList.isNullOrEmpty()) {
            // The FeedLoadingMore footer is appended only to a list already shown; loadMoreData
            // takes it out before adding the new page.
            mutableItems.value = currentList + FeedLoadingMore
        }
        viewModelScope.launch {
            loadMoreData()
        }
    }

    private suspend fun loadMoreData() {
        viewModelScope.launch {
            var newList = loadNewFeedItems(this@ThemesViewModel, this)
            val currentItems = mutableItems.value
            if (!currentItems.isNullOrEmpty()) {
                // minus drops the footer added by loadMore. When nothing was shown, the new page
                // alone becomes the list.
                val mergedList = currentItems
                    .minus(FeedLoadingMore)
                    .toMutableList()
                mergedList.append(newList)
                newList = mergedList
            }
            // A failed page yields an empty list, so the footer is simply removed and nextOffset
            // stays put for the next try.
            mutableItems.value = newList
            mutableLoadingMore.value = false
        }
    }

    fun updateItem(position: Int, item: FeedItem) {
        val currentList = mutableItems.value ?: return
        if (position >= 0 && position < currentList.size) {
            // A fresh copy is posted so observers get a new list instance; an index outside the
            // list is ignored.
            val updatedList = currentList.toMutableList()
            updatedList[position] = item
            mutableItems.value = updatedList
        }
    }
}
