package com.valvobex.wallpaper.ui.my.saved

import androidx.lifecycle.Q_2
import androidx.lifecycle.ViewModel

import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository

class WallpaperSavedViewModel constructor(
    private val wallpapersRepository: DefaultWallpapersRepository
) : ViewModel() {
    private val mutableLoading = Q_2<Boolean>()
    val loading: Q_2<Boolean> = mutableLoading

    private val mutableEmpty = Q_2<Boolean>()
    val empty: Q_2<Boolean> = mutableEmpty

    private val mutableWallpapers = Q_2<List<Wallpaper>>()
    val wallpapers: Q_2<List<Wallpaper>> = mutableWallpapers

    /**
     * The shape matches what WallpaperSavedCallback branch 4 reads: the list, then whether it is a
     * new load.
     */
    private val mutablePage = Q_2<Pair<List<Wallpaper>, Boolean>>()
    val page: Q_2<Pair<List<Wallpaper>, Boolean>> = mutablePage

    private val mutableError = Q_2<String?>()
    val error: Q_2<String?> = mutableError

    private val mutableConsent = Q_2<Boolean>()
    val consent: Q_2<Boolean> = mutableConsent
    /**
     * This starts true, and nothing in this class resets it.
     */
    var firstLoad = true
}
