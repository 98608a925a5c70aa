/*
 * Loads the ad configuration from the wallpapers repository and hands it to AdManager. If
 * ServiceLocator holds no repository yet, it creates one and registers it there.
 */
package com.valvobex.wallpaper.misc.config

import app.AppContextHolder
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.data.source.local.WallpapersLocalDataSource
import com.valvobex.wallpaper.data.source.remote.WallpapersRemoteDataSource
import com.valvobex.wallpaper.misc.ad.AdManager
import di.ServiceLocator

suspend fun fetchAndApplyAdConfig() {
    val context = AppContextHolder.getContext()
    // Create the shared repository on first use
    var repo = ServiceLocator.wallpapersRepository
    // Later calls reuse the stored instance.
    if (repo == null) {
        val applicationContext = context.applicationContext
        repo = DefaultWallpapersRepository(
            WallpapersLocalDataSource(applicationContext),
            WallpapersRemoteDataSource(applicationContext)
        )
        ServiceLocator.wallpapersRepository = repo
    }
    val adConfig = repo.getAdConfig()
    // When getAdConfig returns null, AdManager is not called.
    if (adConfig != null) {
        AdManager.applyAdConfig(adConfig)
    }
}
