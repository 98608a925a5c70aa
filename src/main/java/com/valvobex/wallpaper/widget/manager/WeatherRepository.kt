package com.valvobex.wallpaper.widget.manager

import android.text.TextUtils
import android.util.Log
import app.utils.SPUtils
import appcontext.AppContextHolder
import com.valvobex.wallpaper.appScope
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.data.source.local.WallpapersLocalDataSource
import com.valvobex.wallpaper.data.source.remote.WallpapersRemoteDataSource
import com.valvobex.wallpaper.widget.model.WeatherBean
import injection.RepositoryInjector
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WeatherRepository {

    private var weather: WeatherBean? = null

    var lastUpdateTime: Long = 0

    var lastTimeKey = ""

    private val weatherMapFileName = "weather.json"

    private val weatherMap = hashMapOf<Long, WeatherBean>()

    suspend fun searchWeather(update: (WeatherBean?) -> Unit) {
        // Returns early only when both coordinates are empty; a single missing one is caught by
        // the check further down.
        if (TextUtils.isEmpty(getWeather()?.lat) && TextUtils.isEmpty(getWeather()?.lon)) {
            withContext(Dispatchers.Main) {
                update(null)
            }
        } else {
            try {
                // 获取缓存的经纬度信息
                var lat: String? = getWeather()?.lat
                var lon: String? = getWeather()?.lon

                val isLocationChanged = if (getWeather() == null) {
                    0
                } else {
                    isLocationChanged(lat = getWeather()?.lat?.toDouble(), lon = getWeather()?.lon?.toDouble())
                }

                if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
                    withContext(Dispatchers.Main) {
                        update(null)
                    }
                } else {
                    getWeather()?.params
                    val context = AppContextHolder.getContext()
                    // Lazily create the shared repository on first use
                    var repository = RepositoryInjector.wallpapersRepository
                    if (repository == null) {
                        val applicationContext = context.applicationContext
                        repository = DefaultWallpapersRepository(
                            WallpapersLocalDataSource(applicationContext),
                            WallpapersRemoteDataSource(applicationContext)
                        )
                        RepositoryInjector.wallpapersRepository = repository
                    }
                    // The !! cannot fail here because both values were checked for empty above.
                    repository.searchWeather(
                        lat!!,
                        lon!!,
                        lang = null,
                        locationChange = isLocationChanged
                    ).let {
                        runCatching {
                            SimpleDateFormat("yyyy-MM-dd")
                        }
                        // A non-success result invokes no callback at all, so the caller gets
                        // neither data nor null.
                        if (it is Result.Success) {
                            // The timestamp, the stored weather and the callback are all handled
                            // on the main thread.
                            withContext(Dispatchers.Main) {
                                // 保存缓存刷新时间
                                lastUpdateTime = System.currentTimeMillis()

                                if (SPUtils.preferences == null) {
                                    Log.e("SPUtils", "init SHOULD called before any other functions!")
                                } else {
                                    // Without initialised preferences the timestamp is only logged
                                    // and kept in memory, not persisted.
                                    SPUtils.editor.putLong(lastTimeKey, lastUpdateTime).apply()
                                }

                                weather = it.data

                                // 保存经纬度信息
                                getWeather()?.lat = lat
                                getWeather()?.lon = lon

                                update(getWeather())

                                // 保存数据到文件
                                getWeather()?.let { weatherBeanNew ->
                                    weatherMap.clear()
                                    // The map is cleared first, so it only ever holds the latest
                                    // result, keyed by its update time.
                                    weatherMap[lastUpdateTime] = weatherBeanNew
                                    // The file write runs on IO in the app scope, so it can finish
                                    // after this function returns.
                                    appScope().launch(Dispatchers.IO) {
                                        saveWeatherMap(weatherMap, weatherMapFileName)
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    update(null)
                }
            }
        }
    }
}
