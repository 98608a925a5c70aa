/*
 * Fetches weather for the given location, or for the coordinates stored in the cached weather when
 * the location is null, and reports the outcome through update on the main thread. Fresh location
 * coordinates take precedence over cached ones. The force value passed to searchWeather is 0 when
 * nothing is cached and otherwise comes from WeatherRepository.isLocationChanged. The shared
 * repository in ViewBindings is built on first use. Each path either calls update with null or
 * passes update to searchWeatherResult or searchWeatherError.
 */
package com.valvobex.wallpaper.widget.manager

import android.content.Context
import android.location.Location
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

internal suspend fun WeatherRepository.updateWeatherAtLocation(location: Location?, update: (WeatherBean?) -> Unit) {
    // Neither a fresh location nor cached coordinates are available
    if (location == null && getWeather()?.lat.isNullOrEmpty() && getWeather()?.lon.isNullOrEmpty()) {
        withContext(Dispatchers.Main) {
            update(null)
        }
        return
    }
    try {
        // Each coordinate falls back to its cached string on its own, so with a null location and
        // cached lat "48.1" the latitude becomes "48.1".
        val latitude = location?.latitude?.toString() ?: getWeather()?.lat
        val longitude = location?.longitude?.toString() ?: getWeather()?.lon
        val force = if (getWeather() == null) 0 else
            WeatherRepository.isLocationChanged(
                location?.latitude,
                location?.longitude,
                getWeather()?.lat?.toDoubleOrNull(),
                getWeather()?.lon?.toDoubleOrNull()
            )
        // The first guard returns only when both cached coordinates are empty, so a null location
        // with a cached lat but no lon reaches this check and ends here.
        if (latitude.isNullOrEmpty() || longitude.isNullOrEmpty()) {
            withContext(Dispatchers.Main) {
                update(null)
            }
            return
        }
        getWeather()?.params
        val context: Context = WallpaperApplication.getContext()
        var repository = ViewBindings.repository
        // Builds the repository once from the application context and stores it in ViewBindings so
        // later calls reuse it.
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
        // Exceptions thrown by the search or by searchWeatherResult are handed to
        // searchWeatherError on the main thread.
        withContext(Dispatchers.Main) {
            searchWeatherError(update, e)
        }
    }
}
