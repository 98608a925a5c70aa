package com.valvobex.wallpaper.ui.detail

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.AppContextHolder
import ads.AdRegistry
import app.utils.SPUtils
import com.bumptech.glide.cachedFlagH
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper

class WallpaperDetailViewModel(
    application: WallpaperApplication,
    val wallpapersRepository: DefaultWallpapersRepository
) : AndroidViewModel(application) {

    var unlockRequested: Boolean = true

    /** Where the detail screen was opened from, for its reports. */
    var source: String = ""

    /** Set when something on the detail screen changed that the calling list must reload. */
    var needRefreshData: Boolean = false

    private val _unlockEvent = MutableLiveData<ValueHolder<Boolean>>()
    val unlockEvent = _unlockEvent

    private val _networkEvent = MutableLiveData<ValueHolder<Unit>>()
    val networkEvent = _networkEvent

    private val _selectedWallpaperEvent = MutableLiveData<Wallpaper>()
    val selectedWallpaper = _selectedWallpaperEvent

    val coinsBalance = wallpapersRepository.observerCoinsBalance()

    /**
     * Set once auto unlock fires, so tryAutoUnlock emits at most one network event per view model.
     */
    var autoUnlocked = false

    /**
     * Subscription is read once on first use, so tryAutoUnlock misses later changes. needsUnlock
     * queries it fresh on each call.
     */
    val vipState =
        lazy { SubscriptionStateHelper.isRemoveAdsSubscribed() }

    val unlockState = MutableLiveData<Int>()

    override fun onCleared() {
        // Frees the bottom native banner when the detail screen's view model goes away.
        AdRegistry.slots.firstOrNull { it.oid == "detail_bottom_native_banner" }
            ?.release()
    }


    /**
     * Both checks need verified puzzle info. With no selected wallpaper they return false.
     */
    fun canUnlockByCoin(): Boolean {
        return selectedWallpaper.value?.let {
            val puzzleInfo = it.lock.puzzle
            it.unlockByCoin && puzzleInfo != null && puzzleInfo.isVerifyOk
        } ?: false
    }

    fun canUnlockByPuzzle(): Boolean {
        return selectedWallpaper.value?.let {
            val puzzleInfo = it.lock.puzzle
            puzzleInfo != null && it.unlockByPuzzle && puzzleInfo.isVerifyOk
        } ?: false
    }

    /**
     * A subscriber never needs to unlock. With no wallpaper selected, the answer is locked.
     * Otherwise every condition must hold: the flag is on, the wallpaper is not unlocked,
     * state.set is not 1, and no unlock is stored under its key.
     */
    fun needsUnlock(): Boolean {
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            return false
        }
        val wallpaper = selectedWallpaper.value ?: return true
        // The flag is read once and then cached
        val lockedTest = cachedFlagH ?: RemoteConfigHelper.remoteConfig.getBoolean("wp_locked_test").also { cachedFlagH = it }
        return lockedTest && !wallpaper.unlocked && wallpaper.state.set != 1 &&
            !SPUtils.getBoolean(wallpaper.key, false)
    }

    fun requestUnlock(context: Context, byPuzzle: Boolean) {
        // "connectivity" is Context.CONNECTIVITY_SERVICE.
        val manager = context.applicationContext.getSystemService("connectivity") as ConnectivityManager
        var info: NetworkInfo? = null
        try {
            info = manager.activeNetworkInfo
        } catch (e: Exception) {
            // treated as offline
        }
        // The unlock event is posted only when connected and a wallpaper is selected. It carries
        // byPuzzle.
        if (info != null && info.isConnected) {
            selectedWallpaper.value?.let {
                _unlockEvent.setValue(ValueHolder(byPuzzle))
            }
        } else {
            Toast.makeText(getApplication<Application>(), R.string.local_error_no_network, Toast.LENGTH_SHORT).show()
        }
    }

    /** A tap on the wallpaper preview; the detail screen answers it like its apply button. */
    val previewClickEvent = MutableLiveData<ValueHolder<Unit>>()

    fun onPreviewClick() {
        previewClickEvent.value = ValueHolder(Unit)
    }

    /** Same as [onPreviewClick]. */
    fun onContentClick() = onPreviewClick()

    /** A tap on the animated preview (AnimDetailAction kind 0): answered like [onPreviewClick]. */
    fun handleAction() = onPreviewClick()

    /** A tap on a live preview (the 4D and video child fragments): answered like [onPreviewClick]. */
    fun onViewClicked() = onPreviewClick()

    /** The child fragment's floating set button: answered like a tap on the preview (apply). */
    fun clickFab() = onPreviewClick()

    /** The mystery cover's reveal button: asks the detail screen for an unlock (not by puzzle). */
    fun onMysteryLocked() = requestUnlock(getApplication<Application>(), false)

    /**
     * The mystery cover is gone after an unlock; the list that opened the detail reloads on
     * return, so it shows the wallpaper as unlocked.
     */
    fun onMysteryUnlocked() {
        needRefreshData = true
    }

    /** Same as [onMysteryUnlocked]. */
    fun onMysteryRevealed() = onMysteryUnlocked()

    /** Same as [onMysteryUnlocked]: the cover has faded out after an unlock. */
    fun onMysteryViewHidden() = onMysteryUnlocked()

    fun setSelectedWallpaper(wallpaper: Wallpaper) {
        // An equal wallpaper is ignored so observers are not notified again.
        if (_selectedWallpaperEvent.value == wallpaper) return
        _selectedWallpaperEvent.setValue(wallpaper)
    }

    fun tryAutoUnlock() {
        if (!autoUnlocked && !vipState.value) {
            val manager = AppContextHolder.appContext().getSystemService("connectivity") as ConnectivityManager
            var info: NetworkInfo? = null
            try {
                info = manager.activeNetworkInfo
            } catch (e: Exception) {
                // treated as offline
            }
            if (info != null && info.isConnected) {
                _networkEvent.setValue(ValueHolder(Unit))
                // Set only after a connected check, so an offline attempt can be retried.
                autoUnlocked = true
            }
        }
    }
}
