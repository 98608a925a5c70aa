/*
 * Runs the same steps as searchWeatherFromLocation: it picks coordinates from the live location or
 * the cached weather, calls the shared wallpapers repository, and sends the result to the update
 * callback on Dispatchers.Main. The repository is taken from ServiceLocator and created there if
 * it is absent. Any failure path ends in update(null) or searchWeatherError, so the caller always
 * hears back on the main thread.
 */
package com.valvobex.wallpaper.widget.manager

import android.content.Context
import android.text.TextUtils
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.data.source.local.WallpapersLocalDataSource
import com.valvobex.wallpaper.data.source.remote.WallpapersRemoteDataSource
import com.valvobex.wallpaper.widget.model.WeatherBean
import di.ServiceLocator
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun searchWeatherFromLocationAlt(
    weatherRepository: WeatherRepository,
    update: (WeatherBean?) -> Unit,
) {
    val location = weatherRepository.location
    // Returns early only if the live location is null and the cached lat and lon are both null or
    // empty.
    if (location == null && TextUtils.isEmpty(weatherRepository.getWeather()?.lat) &&
        TextUtils.isEmpty(weatherRepository.getWeather()?.lon)
    ) {
        withContext(Dispatchers.Main) {
            update(null)
        }
        return
    }
    try {
        // The device fix is used when present; the cached strings are used only when location is
        // null.
        val lat = location?.latitude?.toString() ?: weatherRepository.getWeather()?.lat
        val lon = location?.longitude?.toString() ?: weatherRepository.getWeather()?.lon
        // isChanged is 0 when nothing is cached; otherwise WeatherRepository.isLocationChanged
        // decides it from the live and cached coordinates.
        val isChanged = if (weatherRepository.getWeather() == null) {
            0
        } else {
            WeatherRepository.isLocationChanged(
                location?.latitude,
                location?.longitude,
                weatherRepository.getWeather()?.lat?.toDoubleOrNull(),
                weatherRepository.getWeather()?.lon?.toDoubleOrNull()
            )
        }
        // This catches a half-filled cache, for example a cached lat with an empty lon when there
        // is no live location.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
            withContext(Dispatchers.Main) {
                update(null)
            }
            return
        }
        weatherRepository.getWeather()?.params
        val context: Context = WallpaperApplication.getInstance()
        // Reuse the shared repository, creating it on first use
        var repository = ServiceLocator.wallpapersRepository
        // The repository is created once and published to ServiceLocator for later callers.
        if (repository == null) {
            val applicationContext = context.applicationContext
            repository = DefaultWallpapersRepository(
                WallpapersLocalDataSource(applicationContext),
                WallpapersRemoteDataSource(applicationContext)
            )
            ServiceLocator.wallpapersRepository = repository
        }
        // The !! operators hold because the emptiness check above rejects null strings.
        val response = repository
            .searchWeather(
                lat!!, lon!!,
                null, isChanged
            )
        runCatching {
            SimpleDateFormat("yyyy-MM-dd")
        }

        // Any result other than Success ends here with update(null).
        if (response is Result.Success) {
            // The coordinates actually sent to searchWeather are handed to searchWeatherResult
            // along with the response.
            withContext(Dispatchers.Main) {
                weatherRepository.searchWeatherResult(response, lat, lon, update)
            }
        } else {
            withContext(Dispatchers.Main) {
                update(null)
            }
        }
    } catch (e: Exception) {
        // Errors from anywhere in the try block are routed to searchWeatherError on the main
        // thread.
        withContext(Dispatchers.Main) {
            searchWeatherError(update, e)
        }
    }
}
