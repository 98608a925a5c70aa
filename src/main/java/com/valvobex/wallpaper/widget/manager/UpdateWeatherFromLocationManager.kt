/*
 * Does the same work as updateWeatherAtLocation, but takes the location from the repository's own
 * location property instead of a parameter. It fetches weather for that location, or for the
 * cached coordinates when the location is null, and reports through update on the main thread. The
 * force value is 0 without cached weather and otherwise comes from isLocationChanged. Failures and
 * non-Success results produce null or go to searchWeatherError.
 */
package com.valvobex.wallpaper.widget.manager

import android.content.Context
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.data.source.local.WallpapersLocalDataSource
import com.valvobex.wallpaper.data.source.remote.WallpapersRemoteDataSource
import com.valvobex.wallpaper.widget.model.WeatherBean

import java.text.SimpleDateFormat

import util.ViewBindings
import util.repository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun WeatherRepository.updateWeatherFromLocationManager(update: (WeatherBean?) -> Unit) {
    // The location is read once into a local, so later null checks and coordinate reads all see
    // the same value.
    val location = this.location
    // Neither a known location nor cached coordinates are available
    if (location == null && getWeather()?.lat.isNullOrEmpty() && getWeather()?.lon.isNullOrEmpty()) {
        withContext(Dispatchers.Main) {
            update(null)
        }
        return
    }
    try {
        // A present location wins; otherwise each coordinate falls back separately to the cached
        // string.
        val latitude = location?.latitude?.toString() ?: getWeather()?.lat
        val longitude = location?.longitude?.toString() ?: getWeather()?.lon
        val force = if (getWeather() == null) 0 else
            WeatherRepository.isLocationChanged(
                location?.latitude,
                location?.longitude,
                getWeather()?.lat?.toDoubleOrNull(),
                getWeather()?.lon?.toDoubleOrNull()
            )
        // This catches the case where only one cached coordinate exists, which the first guard
        // lets through because it requires both to be empty.
        if (latitude.isNullOrEmpty() || longitude.isNullOrEmpty()) {
            withContext(Dispatchers.Main) {
                update(null)
            }
            return
        }
        getWeather()?.params
        val context: Context = WallpaperApplication.getContext()
        // The repository is created lazily from the application context and cached in ViewBindings
        // for later calls.
        var repository = ViewBindings.repository
        if (repository == null) {
            val applicationContext = context.applicationContext
            repository = DefaultWallpapersRepository(
                WallpapersLocalDataSource(applicationContext),
                WallpapersRemoteDataSource(applicationContext)
            )
            ViewBindings.repository = repository
        }
        val result = repository.searchWeather(latitude, longitude, null, force)
        runCatching { SimpleDateFormat("yyyy-MM-dd") }
        // Any result other than Success reports no weather through update.
        if (result is Result.Success) {
            withContext(Dispatchers.Main) {
                searchWeatherResult(result, latitude, longitude, update)
            }
        } else {
            withContext(Dispatchers.Main) {
                update(null)
            }
        }
    } catch (e: Exception) {
        // Any exception inside the try, including one from searchWeatherResult, is passed with
        // update to searchWeatherError.
        withContext(Dispatchers.Main) {
            searchWeatherError(update, e)
        }
    }
}
