/*
 * Holds the state of one wallpaper feed page and builds its rows. loadInitial runs from init,
 * turns a remote ad layout config into native ad slot indexes, and launches loadInitialBlock.
 * loadNewFeedItems fetches a page (one request kind for category 60, another otherwise) together
 * with history and liked sets, then turns the response into rows with ad slots at those indexes.
 * Rows live in one MutableLiveData exposed under several aliases and replaced wholesale by
 * updateItem, while the other LiveData fields carry one-shot events to the page. Native ads in the
 * rows are destroyed when the view model is cleared.
 */
package com.valvobex.wallpaper.ui.feed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import com.valvobex.wallpaper.data.model.NativeItemPlaceholder
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.data.model.SectionItem
import com.valvobex.wallpaper.data.model.ThemeItem
import com.valvobex.wallpaper.data.model.ThemeTitleItem
import com.valvobex.wallpaper.data.model.ThemeWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.model.generateDisposeAfterFeedItemList
import com.valvobex.wallpaper.data.model.generateMixWallpaperList
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.icon.model.NativeFeedConfig
import com.valvobex.wallpaper.icon.model.Part
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import com.valvobex.wallpaper.ValueHolder as Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import sensor.orientation.RotationVectorTracker

class WallpapersViewModel(internal val page: String, internal val category: Int, internal val wallpapersRepository: DefaultWallpapersRepository) : ViewModel() {

    /**
     * Paging cursor taken from each successful response's offset, or -1 when the response has
     * none; in category 60 a value in 1..30 selects the themed-header layout in loadNewFeedItems.
     */
    internal var nextOffset = 0
    /**
     * Set from outside to request a refresh; refreshWallpaperState runs its task only while this
     * is true.
     */
    var needsRefresh: Boolean = false
    /**
     * Filled only by the category-60 themed-header branch and replaced there each time; null until
     * that branch runs.
     */
    internal var themeWallpapers: ArrayList<ThemeWallpaper>? = null

    /**
     * Single backing store of the rows: feedItemsLive, feedItemsData, feedItems and wallpapers all
     * return this same object, so a value set through any of them reaches every observer.
     */
    internal val _feedItems = MutableLiveData<List<FeedItem>>()
    val feedItemsLive: LiveData<List<FeedItem>>
        get() = _feedItems

    internal val _loading = MutableLiveData<Boolean>()
    val loadingLive: LiveData<Boolean>
        get() = _loading

    internal val _loadingMore = MutableLiveData<Boolean>()

    /** The feed rows as the list pages and the paging helpers read and replace them. */
    val feedItemsData: MutableLiveData<List<FeedItem>>
        get() = _feedItems
    val feedItems: MutableLiveData<List<FeedItem>>
        get() = _feedItems

    /** The rows bound to the list by FeedBinding. */
    val wallpapers: LiveData<List<FeedItem>>
        get() = _feedItems

    /** True while the first page loads (the list is hidden behind the progress bar meanwhile). */
    val loadingInitial: LiveData<Boolean>
        get() = _loading
    /**
     * Another name for _loading, as are loadingLive and loadingInitial.
     */
    val loadingData: LiveData<Boolean>
        get() = _loading

    /** True while a next page loads; set before the request so scrolling starts only one. */
    val loadingMore: MutableLiveData<Boolean>
        get() = _loadingMore
    /**
     * Same object as loadingMore and _loadingMore.
     */
    val loadMoreState: MutableLiveData<Boolean>
        get() = _loadingMore

    /** A promotion card asked for a home tab by its index (the page switches tabs). */
    val wallpaperState = MutableLiveData<Event<Int>>()

    /** A promoted app that is installed, by package: the page launches it. */
    val sectionState = MutableLiveData<Event<String>>()

    /** A promoted app that is not installed: its package and referrer, for its store page. */
    val refreshState = MutableLiveData<Event<Pair<String, String>>>()

    /** Shows the error group (title "tap to retry") when the first page could not be loaded. */
    val errorVisible = MutableLiveData<Boolean>()

    /** Posted when the error title is tapped: the page asks for the first page again. */
    val error = MutableLiveData<Event<Unit>>()

    /**
     * Each stream below is written inside this class (or the module, for _emptyState) and read
     * through its LiveData getter, with every value wrapped in Event.
     */
    private val _loadMoreState = MutableLiveData<Event<LoadMoreState>>()
    val loadMoreStateLive: LiveData<Event<LoadMoreState>>
        get() = _loadMoreState

    private val _errorState = MutableLiveData<Event<Boolean>>()
    val errorStateLive: LiveData<Event<Boolean>>
        get() = _errorState

    internal val _emptyState = MutableLiveData<Event<Boolean>>()
    val emptyStateLive: LiveData<Event<Boolean>>
        get() = _emptyState

    private val _retryState = MutableLiveData<Event<RetryState>>()
    val retryStateLive: LiveData<Event<RetryState>>
        get() = _retryState

    private val _refreshState = MutableLiveData<Event<RefreshState>>()
    val refreshStateLive: LiveData<Event<RefreshState>>
        get() = _refreshState

    private val _sectionState = MutableLiveData<Event<SectionState>>()
    val sectionStateLive: LiveData<Event<SectionState>>
        get() = _sectionState

    private val _bannerState = MutableLiveData<Event<Unit>>()
    val bannerStateLive: LiveData<Event<Unit>>
        get() = _bannerState

    private val _wallpaperState = MutableLiveData<Event<Unit>>()
    val wallpaperStateLive: LiveData<Event<Unit>>
        get() = _wallpaperState

    /** A tapped wallpaper whose preview should open (see WallpaperClickCallback). */
    val openPreviewEvent = MutableLiveData<Event<Wallpaper>>()

    /** A tapped wallpaper that a non-subscriber has to unlock first (see WallpaperClickCallback). */
    val showUnlockEvent = MutableLiveData<Event<Wallpaper>>()

    /**
     * Row indexes of native ad slots for non-60 pages, set by loadInitial; empty until then or
     * when the config is null.
     */
    private var nativeAdPositions = listOf<Int>()
    /**
     * Category-60 slot indexes, set by loadInitial to the same indexes plus two.
     */
    private var mixPositions = nativeAdPositions

    /**
     * Must stay below the field declarations: initializers and init blocks run in order, so an
     * earlier init would call loadInitial on a null _feedItems and have its slot lists reset by
     * their initializers.
     */
    init {
        loadInitial()
    }

    /**
     * Builds one page of rows and returns them without publishing. The page request, history task
     * and liked task start together in coroutineScope, so the wait is the slowest of the three. A
     * non-Success result, or a response without sections or items, gives an empty list.
     */
    suspend fun loadNewFeedItems(coroutineScope: CoroutineScope):List<FeedItem> {
        val remoteRequest = if (category == 60) {
            coroutineScope.async { remoteRequest() }
        } else {
            coroutineScope.async { remoteRequestPage() }
        }
        val historyTask = coroutineScope.async { historyTask() }
        val likedTask = coroutineScope.async { likedTask() }
        val installedSet = historyTask.await()
        val wallpaperResult = remoteRequest.await()
        val likedSet = likedTask.await()
        when (wallpaperResult) {
            is Result.Success -> {
                val apiWallpaper = wallpaperResult.data
                nextOffset = apiWallpaper.offset ?: -1
                if (category != 60) {
                    val zones = apiWallpaper.sections ?: return emptyList()
                    // The current row count (0 when empty) is passed as startIndex.
                    val startIndex = _feedItems.value?.size ?: 0
                    return generateDisposeAfterFeedItemList(zones, installedSet, likedSet, hasGyroscope, nativeAdPositions, startIndex)
                } else {
                    val zones = apiWallpaper.items ?: return emptyList()
                    // Outside 1..30, including -1 for a missing offset, the page is built directly
                    // with the category-60 slots; inside it, the themed-header layout below is
                    // built.
                    if (nextOffset !in 1..30) {
                        val startIndex = _feedItems.value?.size ?: 0
                        return generateMixWallpaperList(zones, installedSet, likedSet, hasGyroscope, mixPositions, startIndex)
                    } else {
                        // Built with no slots and start 0, because slots are inserted below after
                        // the header rows.
                        val feedItemList = generateMixWallpaperList(zones, installedSet, likedSet, hasGyroscope, listOf(), 0)
                        val maxNativeItems = mutableListOf<FeedItem>()
                        val realWallpapers = mutableListOf<FeedItem>()
                        feedItemList.forEach {
                            if (it is ThemeWallpaper) {
                                maxNativeItems.add(it)
                            } else {
                                realWallpapers.add(it)
                            }
                        }
                        themeWallpapers = arrayListOf()
                        themeWallpapers!!.addAll(maxNativeItems.filterIsInstance<ThemeWallpaper>())
                        realWallpapers.toMutableList().apply {
                            // Three header rows take indexes 0 to 2 before slots are inserted, so
                            // slot indexes count them.
                            add(0, ThemeTitleItem)
                            add(1, ThemeItem)
                            add(2, SectionItem("", "TikTok Hot Search \uD83D\uDD0D", 1))
                            // Slots go in ascending order into the growing list, so each index
                            // already counts earlier slots; the loop stops at the first index past
                            // the last row, so no slot is appended. With 15 rows and slots 12, 22:
                            // 12 is inserted (16 rows), then 22 stops the loop.
                            for (position in mixPositions) {
                                if (position > size - 1) break
                                add(position, NativeItemPlaceholder)
                            }
                        }.also {
                            return it
                        }
                    }
                }
            }
            else -> {
                return emptyList()
            }
        }
    }

    /**
     * Native ads in the current rows hold resources of their own and are destroyed with the view
     * model; other row types need nothing.
     */
    override fun onCleared() {
        _feedItems.value?.forEach {
            if (it is NativeItem) {
                it.destroy()
            } else if (it is MaxNativeItem) {
                it.nativeAd.destroy()
            }
        }
    }

    fun loadInitial() {
        // A populated feed is not reloaded by a second call.
        if (!_feedItems.value.isNullOrEmpty()) return
        // Empty JSON or a parse exception falls back to the built-in Part(3, 3, 10) pair; Gson can
        // also return null, which leaves no slots.
        val config: NativeFeedConfig? = try {
            val json = RemoteConfigHelper.getString("flow_nativebanner_control")
            if (!json.isNullOrEmpty()) Gson().fromJson(json, NativeFeedConfig::class.java)
            else NativeFeedConfig(Part(3, 3, 10), Part(3, 3, 10))
        } catch (e: Exception) {
            NativeFeedConfig(Part(3, 3, 10), Part(3, 3, 10))
        }
        // Native ad slot positions in the wallpaper feed
        nativeAdPositions = config?.let {
            // Only the wallpaper part is read. Slot i sits at start*3 + 1 + i*(space*3 + 1), the
            // +i making room for the i slots before it: start 3 and space 3 give 10, 20, 30, and
            // mixPositions 12, 22, 32.
            val cell = it.wallpaper
            mutableListOf<Int>().apply {
                for (i in 0 until cell.count) {
                    add(cell.start * 3 + 1 + i * cell.space * 3 + i)
                }
            }
        } ?: listOf()
        mixPositions = nativeAdPositions.map { it + 2 }
        // Set before launching so the progress state shows before any result; loadInitialBlock
        // runs in viewModelScope and is cancelled with it.
        _loading.value = true
        viewModelScope.launch {
            loadInitialBlock(this)
        }
    }

    fun refreshWallpaperState() {
        if (!needsRefresh) return
        // Cleared before launching, so repeated calls start the task once per request.
        needsRefresh = false
        viewModelScope.launch {
            refreshWallpaperStateTask()
        }
    }

    /**
     * Replaces one row through a copied list, so observers get a new list instead of the same
     * mutated one; an out-of-range index or null list does nothing. It uses setValue, so it must
     * run on the main thread.
     */
    fun updateItem(index: Int, item: FeedItem) {
        _feedItems.value?.let {
            if (index >= 0 && index < it.size) {
                val newList = mutableListOf<FeedItem>().apply {
                    this.addAll(it)
                }
                newList[index] = item
                _feedItems.value = newList
            }
        }
    }

    companion object {
        // Whether the device has a gyroscope; the result is cached once found
        val hasGyroscope: Boolean = run {
            val context: Context = WallpaperApplication.getAppContext()
            RotationVectorTracker.enabled ?: run {
                val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
                val enable = sensorManager?.getSensorList(Sensor.TYPE_ALL)?.any { it.type == Sensor.TYPE_GYROSCOPE } ?: false
                RotationVectorTracker.enabled = enable
                enable
            }
        }
    }
}
