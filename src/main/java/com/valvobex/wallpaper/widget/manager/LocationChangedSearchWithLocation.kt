/*
 * Does the same weather lookup as the cache-driven search, except that the caller supplies the
 * location in the constructor instead of reading it from the cache. Coordinates come from that
 * location, or else from the cached weather's lat/lon. They are searched through the shared
 * repository, and the outcome is delivered to update on the main dispatcher. A null is delivered
 * when there are no coordinates or no Success result, searchWeatherResult handles a Success, and
 * searchWeatherError handles any thrown exception.
 */
package com.valvobex.wallpaper.widget.manager

import android.content.Context
import android.location.Location
import android.text.TextUtils
import app.AppContextHolder
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.data.source.local.WallpapersLocalDataSource
import com.valvobex.wallpaper.data.source.remote.WallpapersRemoteDataSource
import com.valvobex.wallpaper.widget.model.WeatherBean
import util.ViewBindings
import util.repository
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LocationChangedSearchWithLocation(
    private val cache: WeatherRepository,
    private val location: Location?,
    private val update: (WeatherBean?) -> Unit,
) {
    suspend operator fun invoke() {
        val lastLat: String?
        val lastLon: String?
        val dispatcher = Dispatchers.Main

        // 这里没有检测 Location 可用，如果 GPS 关闭，那么也应该更新天气。天气应该搜索旧本地信息
        if (location == null) {
            // Returns null only when the location is absent and both cached coordinates are empty;
            // a single missing value is caught by the guard after the fallback.
            if (TextUtils.isEmpty(cache.weather?.lat) && TextUtils.isEmpty(cache.weather?.lon)) {
                withContext(dispatcher) {
                    this@LocationChangedSearchWithLocation.update.invoke(null)
                }
                return
            }
        }

        try {
            // The passed location takes priority over cached strings; longitude 121.5 becomes
            // "121.5".
            lastLat = location?.latitude?.toString() ?: cache.weather?.lat
            lastLon = location?.longitude?.toString() ?: cache.weather?.lon


            val isLocationChanged =
                if (cache.weather == null) {
                    0
                } else WeatherRepository.isLocationChanged(
                    location?.latitude,
                    location?.longitude,
                    cache.weather?.lat?.toDoubleOrNull(),
                    cache.weather?.lon?.toDoubleOrNull()
                )
            // Guarantees the !! below cannot fail.
            if (TextUtils.isEmpty(lastLat) || TextUtils.isEmpty(lastLon)) {
                withContext(dispatcher) {
                    this@LocationChangedSearchWithLocation.update.invoke(null)
                }
                return
            }
            val weatherSource = cache.weather?.params
            // 共享的仓库实例，不存在时创建
            val context: Context = AppContextHolder.getApplication()
            // The repository is shared through ViewBindings and built lazily with the application
            // context the first time it is missing.
            var repository = ViewBindings.repository
            if (repository == null) {
                val applicationContext = context.applicationContext
                repository = DefaultWallpapersRepository(
                    WallpapersLocalDataSource(applicationContext),
                    WallpapersRemoteDataSource(applicationContext)
                )
                ViewBindings.repository = repository
            }
            val result = repository.searchWeather(
                lastLat!!,
                lastLon!!,
                null,
                isLocationChanged
            )
            runCatching {
                val format = SimpleDateFormat("yyyy-MM-dd")
            }

            // Results other than Success report no weather through update.
            if (result is Result.Success) {
                // searchWeatherResult runs on Main and receives the result, the searched
                // coordinates and update.
                withContext(dispatcher) {
                    this@LocationChangedSearchWithLocation.cache.searchWeatherResult(
                        result,
                        lastLat,
                        lastLon,
                        this@LocationChangedSearchWithLocation.update
                    )
                }
            } else {
                withContext(dispatcher) {
                    this@LocationChangedSearchWithLocation.update.invoke(null)
                }
            }
        } catch (e: Exception) {
            // Exceptions from setup or the search go to searchWeatherError on Main.
            withContext(dispatcher) { searchWeatherError(this@LocationChangedSearchWithLocation.update, e) }
        }
    }
}
