package com.valvobex.wallpaper.ui.my.like

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import kotlinx.coroutines.launch

/**
 * The liked page: the liked wallpapers (with the state the history holds for them), at
 * most one ad item first, the loading state and the ad events.
 */
class LikeViewModel(val repository: DefaultWallpapersRepository) : ViewModel() {

    val loading = MutableLiveData<Boolean>()

    /** The list, then whether it is a new load (false when only the ad item changed). */
    val mutableWallpapers = MutableLiveData<Pair<MutableList<FeedItem>, Boolean>>()
    val wallpapers: LiveData<Pair<MutableList<FeedItem>, Boolean>> = mutableWallpapers

    /** No liked wallpaper: the empty state shows. */
    val noMoreData = MutableLiveData<ValueHolder<Unit>>()

    /** A native ad was put at the head of the list. */
    val nativeAdInserted = MutableLiveData<ValueHolder<Unit>>()

    /** No ad was ready; a placeholder holds its place until one loads. */
    val placeholderInserted = MutableLiveData<ValueHolder<Unit>>()

    /** The ad request ended without an ad; the placeholder has been dropped. */
    val mutableConsent = MutableLiveData<ValueHolder<Unit>>()

    /** True until the first load has looked for an ad. */
    var nativeAdPending = true

    fun loadLikedWallpapers() {
        viewModelScope.launch { getLikedWallpaper() }
    }
}
