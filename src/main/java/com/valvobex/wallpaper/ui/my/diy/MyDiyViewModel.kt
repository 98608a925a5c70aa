package com.valvobex.wallpaper.ui.my.diy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.FeedItem
import kotlinx.coroutines.launch

/**
 * The DIY page of my wallpapers: the DIY wallpapers stored on this device
 * (filesDir/diy/diy_resources.json), at most one ad item first, the loading state and the ad
 * events.
 */
class MyDiyViewModel : ViewModel() {

    val loading = MutableLiveData<Boolean>()

    /** No DIY wallpaper yet: the empty state (with the create button) shows. */
    val emptyEvent = MutableLiveData<ValueHolder<Unit>>()

    /** The list, then whether it is a new load (false when only the ad item changed). */
    val mutableDiyWallpapers = MutableLiveData<Pair<MutableList<FeedItem>, Boolean>>()
    val diyWallpapers: LiveData<Pair<MutableList<FeedItem>, Boolean>> = mutableDiyWallpapers

    /** A native ad was put at the head of the list. */
    val nativeAdReadyEvent = MutableLiveData<ValueHolder<Unit>>()

    /** No ad was ready; a placeholder holds its place until one loads. */
    val placeholderEvent = MutableLiveData<ValueHolder<Unit>>()

    /** The ad request ended without an ad; the placeholder has been dropped. */
    val mutableConsent = MutableLiveData<ValueHolder<Unit>>()

    /** True until the first load has looked for an ad. */
    var firstLoad = true

    fun loadDiyWallpapers() {
        viewModelScope.launch { loadDiyList() }
    }
}
