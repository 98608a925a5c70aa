package com.valvobex.wallpaper.ui.setas

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.AppContextHolder
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.data.source.local.WallpapersLocalDataSource
import com.valvobex.wallpaper.data.source.remote.WallpapersRemoteDataSource

/**
 * Builds the [WallpaperSetAsViewModel] of TpWallpaperSetFragment on the app's shared wallpapers
 * repository (created and registered on first use, like the app-wide view model factory does).
 */
class WallpaperSetAsVmFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var repository = di.ServiceLocator.wallpapersRepository
        if (repository == null) {
            val context = AppContextHolder.appContext()
            repository = DefaultWallpapersRepository(
                WallpapersLocalDataSource(context),
                WallpapersRemoteDataSource(context)
            )
            di.ServiceLocator.wallpapersRepository = repository
        }
        return WallpaperSetAsViewModel(repository) as T
    }
}
