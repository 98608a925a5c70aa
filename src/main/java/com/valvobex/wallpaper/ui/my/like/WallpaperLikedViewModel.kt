package com.valvobex.wallpaper.ui.my.like

import ads.AdRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.report.ReportEvents.putTotalAndVersion
import com.valvobex.wallpaper.ui.coins.CoinsAdListener
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class WallpaperLikedViewModel(
    internal val wallpapersRepository: DefaultWallpapersRepository
) : ViewModel() {

    @Volatile
    private var adPending = false

    var rewardPending = false

    /** Set while the like reward ad is fetched on demand: it is shown as soon as it has loaded. */
    var likeOnAd = false

    private val _adDismiss = MutableLiveData<ValueHolder<Unit>>()
    val adDismiss: LiveData<ValueHolder<Unit>> = _adDismiss

    private val _reward = MutableLiveData<ValueHolder<Unit>>()
    val reward: LiveData<ValueHolder<Unit>> = _reward

    var report: WallpaperLikedReport? = null
    var onBeforeAd: (() -> Unit)? = null
    var onAfterAd: (() -> Unit)? = null
    var onReward: ((Int) -> Unit)? = null

    private val _liked = MutableLiveData<Int>()
    val liked: LiveData<Int> = _liked

    private val _lock = MutableLiveData<ValueHolder<Unit>>()
    val lock: LiveData<ValueHolder<Unit>> = _lock

    private val _lockState = MutableLiveData<LockedState>()
    val lockState: LiveData<LockedState> = _lockState

    private val _adShow = MutableLiveData<ValueHolder<Unit>>()
    val adShow: LiveData<ValueHolder<Unit>> = _adShow

    /**
     * Properties declared below this block are not initialized yet when it runs, so resetState may
     * only touch the fields declared above.
     */
    init {
        resetState()
    }

    private var processing = false
    private var firstLoad = true

    private val _wallpaper = MutableLiveData<Wallpaper>()
    val wallpaper: LiveData<Wallpaper> = _wallpaper

    override fun onCleared() {
        resetState()
    }

    fun resetState() {
        this.adPending = false
        this.rewardPending = false
    }

    fun registerCallbacks(
        onBeforeAd: () -> Unit,
        onAfterAd: () -> Unit,
        onReward: (Int) -> Unit
    ) {
        // Registers under the same key on every call, so a later call replaces the listener.
        AdRegistry.setListener(
            "wallpaper_like_reward",
            CoinsAdListener(this, 1)
        )
        this.onBeforeAd = onBeforeAd
        this.onAfterAd = onAfterAd
        this.onReward = onReward
    }

    /** Gets the new like state when the next [load] has toggled the like (set by the detail screens' actions). */
    private var likeCallback: ((Int) -> Unit)? = null

    /** Registers the callback that the next [load] reports the new like state to. */
    fun addCallback(callback: (Int) -> Unit) {
        likeCallback = callback
    }

    /** Toggles the like of the current wallpaper and hands the new state to the added callback, once. */
    fun load() {
        val callback = likeCallback
        likeCallback = null
        changeLockLikedWallpaper { callback?.invoke(it) }
    }

    /** The like reward ad could not be shown: the like goes ahead without it. */
    fun onAdNotShown() = load()

    fun setWallpaper(wallpaper: Wallpaper) {
        if (_wallpaper.value == wallpaper) {
            return
        }
        _wallpaper.value = wallpaper
    }

    fun changeLockLikedWallpaper(finish: (Int) -> Unit) {
        // Blocks re-entry while a toggle is in progress.
        if (processing) {
            return
        }
        val wallPaper = _wallpaper.value ?: return
        processing = true
        // The old state is read before syncLikeState mutates it, because the repository call below
        // depends on it.
        val wasLiked = wallPaper.state.likedState != 0
        // Any nonzero likedState toggles to 0, and 0 toggles to 1.
        val state = if (wallPaper.state.likedState == 0) {
            1
        } else {
            0
        }
        wallPaper.state.syncLikeState(state)
        processing = false
        // The caller learns the new state before the repository write below has run.
        finish(state)
        // No analytics event is logged when report is null.
        report?.run {
            val bundle = ReportEvents.buildWallpaperBundle(source, wallPaper)
            bundle.putString("reason", reason)
            putTotalAndVersion(total, 2, bundle)
            AnalyticsLogger.logEvent(
                "wallpaper", "liked", bundle
            )
        }
        // MainScope is not tied to the ViewModel, so the write is not cancelled by onCleared.
        MainScope().launch {
            if (wasLiked) {
                wallpapersRepository.unlikeWallpaper(wallPaper)
            } else {
                wallpapersRepository.likeWallpaper(wallPaper)
            }
        }
    }
}
