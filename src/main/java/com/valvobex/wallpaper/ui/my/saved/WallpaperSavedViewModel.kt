package com.valvobex.wallpaper.ui.my.saved

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository

class WallpaperSavedViewModel constructor(
    private val wallpapersRepository: DefaultWallpapersRepository
) : ViewModel() {
    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: MutableLiveData<Boolean> = mutableLoading

    private val mutableEmpty = MutableLiveData<Boolean>()
    val empty: MutableLiveData<Boolean> = mutableEmpty

    private val mutableWallpapers = MutableLiveData<List<Wallpaper>>()
    val wallpapers: MutableLiveData<List<Wallpaper>> = mutableWallpapers

    /**
     * The shape matches what WallpaperSavedCallback branch 4 reads: the list, then whether it is a
     * new load.
     */
    private val mutablePage = MutableLiveData<Pair<List<Wallpaper>, Boolean>>()
    val page: MutableLiveData<Pair<List<Wallpaper>, Boolean>> = mutablePage

    private val mutableError = MutableLiveData<String?>()
    val error: MutableLiveData<String?> = mutableError

    private val mutableConsent = MutableLiveData<Boolean>()
    val consent: MutableLiveData<Boolean> = mutableConsent
    /**
     * This starts true, and nothing in this class resets it.
     */
    var firstLoad = true
}
