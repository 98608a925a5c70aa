package com.valvobex.wallpaper.ui.my.saved

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.ui.my.OpenDetailsData
import kotlinx.coroutines.launch

import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository

/**
 * The saved (history) page: the list (at most one ad item first, then the wallpapers) with
 * whether it is a new load, the loading and empty states, the ad events, and the "open details"
 * events the page hands on to the activity.
 */
class WallpaperSavedViewModel constructor(
    val wallpapersRepository: DefaultWallpapersRepository
) : ViewModel() {
    val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    val mutableEmpty = MutableLiveData<ValueHolder<Unit>>()
    val empty: LiveData<ValueHolder<Unit>> = mutableEmpty

    /** The list, then whether it is a new load (false when only the ad item changed). */
    val mutableWallpapers = MutableLiveData<Pair<MutableList<FeedItem>, Boolean>>()
    val wallpapers: LiveData<Pair<MutableList<FeedItem>, Boolean>> = mutableWallpapers

    /** A native ad was put at the head of the list on the first load. */
    val mutableNativeAdReady = MutableLiveData<ValueHolder<Unit>>()
    val nativeAdReady: LiveData<ValueHolder<Unit>> = mutableNativeAdReady

    /** No ad was ready on the first load; a placeholder holds its place until one loads. */
    val mutablePlaceholder = MutableLiveData<ValueHolder<Unit>>()
    val placeholder: LiveData<ValueHolder<Unit>> = mutablePlaceholder

    /** The ad request ended without an ad; the placeholder has been dropped. */
    val mutableConsent = MutableLiveData<ValueHolder<Unit>>()
    val consent: LiveData<ValueHolder<Unit>> = mutableConsent

    /** Open the details of a wallpaper (unlock test on, or subscriber). */
    val mutableFirstResult = MutableLiveData<ValueHolder<OpenDetailsData>>()

    /** Open the details the classic way (preview sheet first). */
    val mutableSecondResult = MutableLiveData<ValueHolder<OpenDetailsData>>()

    /**
     * This starts true, and nothing in this class resets it.
     */
    var firstLoad = true

    fun loadSavedWallpapers() {
        viewModelScope.launch { getSavedWallpaper1() }
    }
}
