/*
 * Holds the theme feed for one page and its loading state as LiveData for the fragment. initFeed
 * runs on construction: it turns remote-config ad settings into gridOffsets and loads the first
 * page. loadNewFeedItems fetches one page, either animated or static by type, advances nextOffset,
 * and converts the sections into feed items. FeedScrollListener calls it for later pages under the
 * loadingMore flag. On clearing, any native ads in the list are destroyed. The companion checks
 * once per process whether a gyroscope exists.
 */
package com.valvobex.wallpaper.ui.feed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.AppContextHolder
import com.google.gson.Gson
import com.valvobex.wallpaper.data.apimodel.toTpThemeItems
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.icon.model.NativeFeedConfig
import com.valvobex.wallpaper.icon.model.Part
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import com.valvobex.wallpaper.ValueHolder as Event
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.icon.model.Theme
import sensor.orientation.RotationVectorTracker

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class TpThemesViewModel(
    val page: String,
    val type: Int,
    val wallpapersRepository: DefaultWallpapersRepository
) : ViewModel() {

    /**
     * Offset for the next request: 0 for the first page and -1 once a response lacks an offset,
     * which stops paging.
     */
    var nextOffset = 0

    val feedItemsData = MutableLiveData<List<FeedItem>>()
    val feedItems: LiveData<List<FeedItem>> = feedItemsData

    val loadingInitial = MutableLiveData<Boolean>()
    val loadingInitialLive: LiveData<Boolean> = loadingInitial

    val loadingMore = MutableLiveData<Boolean>()

    /** True when the first page came back empty: the page shows its retry group. */
    val loadFailed = MutableLiveData<Boolean>()
    /**
     * errorVisible and messages both expose loadFailed, so setting either flag changes both.
     */
    val errorVisible: LiveData<Boolean>
        get() = loadFailed
    val messages: MutableLiveData<Boolean>
        get() = loadFailed

    /** The first-page load and the rows, under the names ThemeFeedBinding binds. */
    val loading: LiveData<Boolean>
        get() = loadingInitial
    val themes: LiveData<List<FeedItem>>
        get() = feedItemsData

    /** A tapped theme card; the page opens its preview or detail. */
    val themeClickEvent = MutableLiveData<Event<Theme>>()

    /** A theme to apply right away (subscribers) or to unlock first (see FeedCallbackFunction). */
    val applyThemeEvent = MutableLiveData<Event<Theme>>()
    val unlockThemeEvent = MutableLiveData<Event<Theme>>()

    /** Posts a tapped theme card (a Theme handed over as its Wallpaper) to the page. */
    fun onThemeClick(wallpaper: Wallpaper) {
        // Only Theme cards raise the event; any other wallpaper is ignored.
        if (wallpaper is Theme) {
            themeClickEvent.value = Event(wallpaper)
        }
    }

    /** Posted when the retry title is tapped; the page then loads the first page again. */
    val retryEvent = MutableLiveData<Event<Unit>>()

    private val _messages = MutableLiveData<Event<String>>()
    val messagesLive: LiveData<Event<String>> = _messages

    private val _errors = MutableLiveData<Event<String>>()
    val errorsLive: LiveData<Event<String>> = _errors

    private val _navigation = MutableLiveData<Event<String>>()
    val navigationLive: LiveData<Event<String>> = _navigation

    private val _toasts = MutableLiveData<Event<String>>()
    val toastsLive: LiveData<Event<String>> = _toasts

    // Feed positions reserved for native ads
    var gridOffsets: List<Int> = emptyList()

    init {
        initFeed()
    }

    /**
     * The request is awaited right away, so the scope only hosts the async call. Calls run one
     * after another.
     */
    suspend fun loadNewFeedItems(scope: CoroutineScope): List<FeedItem> {
        val remoteRequest =
            if (type == 11) {
                scope.async { wallpapersRepository.getAnimatedWallpapers(page, nextOffset) }
            } else {
                scope.async { wallpapersRepository.getStaticWallpapers(page, nextOffset) }
            }
        val result = remoteRequest.await()
        if (result is Result.Success) {
            val apiWallpaper = result.data
            // Only updated on success; after a failed call nextOffset stays put, so the next
            // scroll asks for the same page again.
            nextOffset = apiWallpaper.offset ?: -1
            // A missing sections field yields no items, although nextOffset has already advanced.
            val sections = apiWallpaper.sections ?: return emptyList()
            // Passes the current feed size (0 when there is no list yet) along with the ad offsets
            // to the conversion.
            return sections.toTpThemeItems(gridOffsets, feedItemsData.value?.size ?: 0)
        }
        return emptyList()
    }

    /**
     * Native ad objects live inside list items, so each one is destroyed when the view model goes
     * away.
     */
    override fun onCleared() {
        val list = feedItemsData.value
        if (list != null) {
            for (feedItem in list) {
                if (feedItem is NativeItem) {
                    feedItem.destroy()
                    continue
                }
                if (feedItem is MaxNativeItem) {
                    feedItem.nativeAd.destroy()
                }
            }
        }
    }

    fun initFeed() {
        // A feed that already has items is never reloaded, which makes repeated calls and retries
        // harmless.
        if (!feedItemsData.value.isNullOrEmpty()) return
        var config: NativeFeedConfig?
        try {
            val json = RemoteConfigHelper.getString("flow_nativebanner_control")
            // An empty or missing config falls back to the default below, and so does a parse
            // failure in the catch.
            config = if (json != null && json.length != 0) {
                Gson().fromJson(json, NativeFeedConfig::class.java)
            } else {
                NativeFeedConfig(Part(3, 3, 10), Part(3, 3, 10))
            }
        } catch (e: Exception) {
            config = NativeFeedConfig(Part(3, 3, 10), Part(3, 3, 10))
        }
        // Gson returns null for a JSON null, which leaves no ad offsets.
        gridOffsets = if (config != null) {
            val offsets = ArrayList<Int>()
            val theme = config.theme
            val count = theme.count
            for (i in 0 until count) {
                // Themes take two cells each, so positions are doubled
                val startIndex = theme.start * 2
                // For example, with start 2, space 3 and count 3, startIndex is 4 and the offsets
                // are 4, 11 and 18.
                offsets.add(theme.space * i * 2 + startIndex + i)
            }
            offsets
        } else {
            emptyList()
        }
        // Set before the launch so FeedScrollListener cannot start a next-page load during the
        // first load.
        loadingInitial.value = true
        viewModelScope.launch {
            val items = loadNewFeedItems(this)
            feedItemsData.value = items
            // An empty first page shows the retry group; this covers failure as well as no data.
            loadFailed.value = items.isEmpty()
            loadingInitial.value = false
        }
    }

    /**
     * Copies the list and posts the copy, so observers receive a new list; a missing list or an
     * index out of range leaves everything as it is.
     */
    fun replaceItem(position: Int, item: FeedItem) {
        val curr = feedItemsData.value ?: return
        if (position in curr.indices) {
            val updated = ArrayList(curr)
            updated[position] = item
            feedItemsData.value = updated
        }
    }

    companion object {
        /**
         * Runs once, when the class is first loaded, and only fills RotationVectorTracker.enabled
         * if nothing has set it yet.
         */
        init {
            val context: Context = AppContextHolder.getContext()
            if (RotationVectorTracker.enabled == null) {
                // A null sensor service counts as having no gyroscope.
                val systemService: Any? = context.getSystemService(Context.SENSOR_SERVICE)
                RotationVectorTracker.enabled = systemService != null &&
                        (systemService as SensorManager)
                            .getSensorList(Sensor.TYPE_ALL)
                            .any { it.type == Sensor.TYPE_GYROSCOPE }
            }
        }
    }
}
