/*
 * Runs one weather lookup for the widget, taking coordinates from the cached location first and
 * from the lat/lon saved with the cached weather otherwise. It searches through the shared
 * wallpapers repository and reports through update on the main dispatcher. Update gets null when
 * there are no coordinates or the result is not a Success. A Success goes to the cache's
 * searchWeatherResult, and any thrown exception goes to searchWeatherError.
 */
package com.valvobex.wallpaper.widget.manager

import android.content.Context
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

/**
 * 位置变化后搜索天气：优先使用当前定位坐标，没有定位时使用缓存天气中的旧坐标。
 */
internal class LocationChangedSearch(
    private val cache: WeatherRepository,
    private val update: (WeatherBean?) -> Unit,
) {
    suspend operator fun invoke() {
        val lastLat: String?
        val lastLon: String?
        val dispatcher = Dispatchers.Main

        // 这里没有检测 Location 可用，如果 GPS 关闭，那么也应该更新天气。天气应该搜索旧本地信息
        val location = cache.location
        if (location == null) {
            // Exits early only when both cached coordinates are null or empty; if just one is
            // missing, the check after the fallback returns null instead.
            if (TextUtils.isEmpty(cache.weather?.lat) && TextUtils.isEmpty(cache.weather?.lon)) {
                withContext(dispatcher) {
                    this@LocationChangedSearch.update.invoke(null)
                }
                return
            }
        }

        try {
            // A live fix always wins: latitude 31.2 gives "31.2" even when cached weather holds
            // another value.
            lastLat = location?.latitude?.toString() ?: cache.weather?.lat
            lastLon = location?.longitude?.toString() ?: cache.weather?.lon


            val isLocationChanged =
                if (cache.weather == null) {
                    0
                } else WeatherRepository.isLocationChanged(
                    location?.latitude,
                    location?.longitude,
                    cache.weather?.lat?.takeIf { it.isNotEmpty() }?.toDouble(),
                    cache.weather?.lon?.takeIf { it.isNotEmpty() }?.toDouble()
                )
            // This guard keeps the !! on lastLat and lastLon below from throwing.
            if (TextUtils.isEmpty(lastLat) || TextUtils.isEmpty(lastLon)) {
                withContext(dispatcher) {
                    this@LocationChangedSearch.update.invoke(null)
                }
                return
            }
            val weatherSource = cache.weather?.params
            // 共享的仓库实例，不存在时创建
            val context: Context = AppContextHolder.getApplication()
            // The first caller to find ViewBindings.repository null builds one on the application
            // context and stores it for later callers.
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
                // The Success result goes with the coordinates actually searched and the update
                // callback.
                withContext(dispatcher) {
                    this@LocationChangedSearch.cache.searchWeatherResult(
                        result,
                        lastLat,
                        lastLon,
                        this@LocationChangedSearch.update
                    )
                }
            } else {
                withContext(dispatcher) {
                    this@LocationChangedSearch.update.invoke(null)
                }
            }
        } catch (e: Exception) {
            // Any Exception from parsing, repository setup or the search goes to
            // searchWeatherError together with update.
            withContext(dispatcher) { searchWeatherError(this@LocationChangedSearch.update, e) }
        }
    }
}
