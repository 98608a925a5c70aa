package com.valvobex.wallpaper.ui.setas

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.coroutineScope
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.data.apimodel.ApiWallpaper
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.data.model.SectionItem
import com.valvobex.wallpaper.data.model.ThemeItem
import com.valvobex.wallpaper.data.model.ThemeWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.model.generateMixWallpaperList
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import app.AppContextHolder
import sensor.orientation.RotationVectorTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SetWpSuccessViewModel(
    application: WallpaperApplication,
    val wallpapersRepository: DefaultWallpapersRepository,
) :
    AndroidViewModel(application) {

    /**
     * hasGyroscope is fixed once per process, when the companion is first used; a value already
     * cached in RotationVectorTracker.enabled wins over querying the sensors.
     */
    companion object {
        val hasGyroscope: Boolean

        init {
            val context = AppContextHolder.getContext()
            val cached = RotationVectorTracker.enabled
            if (cached != null) {
                hasGyroscope = cached
            } else {
                // The result is cached so the sensor list is only queried once.
                val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
                val available = sensorManager != null &&
                    sensorManager.getSensorList(Sensor.TYPE_ALL).any { it.type == Sensor.TYPE_GYROSCOPE }
                // A missing sensor service counts as no gyroscope, and false is cached just like
                // true.
                RotationVectorTracker.enabled = available
                hasGyroscope = available
            }
        }
    }

    /**
     * Each ...Data property is the same object as its backing field, so posting to either reaches
     * the same observers.
     */
    val feedItems = MutableLiveData<List<FeedItem>>()
    val feedItemsData: MutableLiveData<List<FeedItem>> = feedItems
    val wallpapers = MutableLiveData<List<FeedItem>>()
    val wallpapersData: MutableLiveData<List<FeedItem>> = wallpapers
    val liked = MutableLiveData<List<FeedItem>>()
    val likedData: MutableLiveData<List<FeedItem>> = liked

    val pendingItems = arrayListOf<FeedItem>()

    lateinit var themeWallpapers: ArrayList<ThemeWallpaper>
    /**
     * Becomes -1 when the response has no offset; only 1..30 produces the theme-section layout.
     */
    var nextOffset = 0
    var title = ""
    var subtitle = ""
    var loaded = false
    var isLoading = false

    val setStatus = MutableLiveData<Any>()

    /**
     * A tapped wallpaper to apply at once (subscribers, the unlock_process_test group, or a
     * wallpaper that needs no unlock). Each click is a new one-shot event.
     */
    val applyEvent = MutableLiveData<ValueHolder<Wallpaper>>()

    /** A tapped wallpaper that has to go through the unlock flow before it can be applied. */
    val unlockRequiredEvent = MutableLiveData<ValueHolder<Wallpaper>>()
    val loadState = MutableLiveData<Any>()
    val loadStateData: MutableLiveData<Any> = loadState

    /** The same LiveData objects under the names the loader functions use. */
    val mutableLiked: MutableLiveData<List<FeedItem>> get() = liked
    /** The list the page shows (the same object as [liked]), for the ad callbacks. */
    val items: MutableLiveData<List<FeedItem>> get() = liked
    val mutableSetStatus: MutableLiveData<Any> get() = setStatus
    val mutableLoadState: MutableLiveData<Any> get() = loadState

    /** [loadNewFeedItems] run in scope, for the top-level loaders. */
    @JvmName("loadNewFeedItemsIn")
    suspend fun loadNewFeedItems(scope: CoroutineScope, index: Int): List<FeedItem> = scope.loadNewFeedItems(index)

    /** Appends the next page (from [nextOffset]) to the list; see loadMore. */
    suspend fun loadMoreWallpapers() = coroutineScope { loadMore(this@SetWpSuccessViewModel) }


    override fun onCleared() {
        loaded = false
    }

    /**
     * likedData starts as a single EmptyFeedItem until the first page replaces it; a failed load
     * replaces it with an empty list.
     */
    init {
        loaded = false
        val list = kotlin.collections.ArrayList<FeedItem>()
        list.add(EmptyFeedItem.INSTANCE)
        likedData.setValue(list)
        loadInitial()
    }

    private fun loadInitial() {
        loaded = true
        viewModelScope.launch {
            liked.setValue(loadNewFeedItems(0))
            loaded = false
        }
    }

    /**
     * Fetches page index, history and liked lists in parallel. Returns empty unless the wallpaper
     * call is Success with non-null items; history and liked results are passed on unchecked.
     */
    suspend fun CoroutineScope.loadNewFeedItems(index: Int): List<FeedItem> {
        val data = async { wallpapersRepository.getWallpapers(index) }
        val historyTask = async { wallpapersRepository.getHistoryWallpapers() }
        val likedTask = async { wallpapersRepository.getLikedWallpapers() }
        // All three are awaited before the success check, so a failed wallpaper call still waits
        // for the other two.
        val h = historyTask.await()
        val w = data.await()
        val t = likedTask.await()
        if (w !is Result.Success) return emptyList<FeedItem>()
        val apiWallpaper: ApiWallpaper = w.data
        // nextOffset is updated even when items turn out to be null.
        nextOffset = apiWallpaper.offset ?: -1
        val items = apiWallpaper.items ?: return emptyList<FeedItem>()
        val mixFeedItems: List<FeedItem> = generateMixWallpaperList(
            items,
            h,
            t,
            hasGyroscope,
            emptyList(),
            0
        )
        // Theme wallpapers move into themeWallpapers and the rest get a title section, ThemeItem
        // and subtitle section at 0..2; e.g. 5 mixed items with 2 themes gives 3 + 3 = 6.
        // themeWallpapers is set only here, so reading it earlier throws.
        val list = if (nextOffset in 1..30) {
            val (first, second) = mixFeedItems.partition { it is ThemeWallpaper }
            themeWallpapers = ArrayList(first.filterIsInstance<ThemeWallpaper>())
            val final = second.toMutableList()
            final.add(0, SectionItem("", this@SetWpSuccessViewModel.title, 1))
            final.add(1, ThemeItem)
            final.add(2, SectionItem("", this@SetWpSuccessViewModel.subtitle, 1))
            final
        } else mixFeedItems
        return list
    }
}
