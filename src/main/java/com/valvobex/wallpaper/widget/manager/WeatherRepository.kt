package com.valvobex.wallpaper.widget.manager

import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import androidx.collection.SimpleArrayMap
import androidx.fragment.app.FragmentActivity
import app.AppContextHolder
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.valvobex.wallpaper.icon.GsonProvider
import com.valvobex.wallpaper.widget.model.WeatherBean
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import android.text.TextUtils
import android.util.Log
import app.utils.SPUtils
import com.valvobex.wallpaper.appScope
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.data.source.local.WallpapersLocalDataSource
import com.valvobex.wallpaper.data.source.remote.WallpapersRemoteDataSource
import di.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class WeatherRepository {
    @JvmField
    val lastTimeKey = "weather_last_time"
    @JvmField
    val weatherMapFileName = "weather_map"

    @JvmField
    val weatherMap = HashMap<Long, WeatherBean>()
    @JvmField
    val outlinedWeatherIcons = SimpleArrayMap<Int, Int>(0)
    @JvmField
    val filledWeatherIcons = SimpleArrayMap<Int, Int>(0)
    @JvmField
    val colorWeatherIcons = SimpleArrayMap<Int, Int>(0)
    @JvmField
    var weather: WeatherBean? = null
    @JvmField
    var location: Location? = null
    @JvmField
    var lastUpdateTime = -1L

    companion object {
        @JvmStatic
        fun isLocationChanged(
            lat1: Double?, lng1: Double?, lat2: Double?, lng2: Double?
        ): Int {
            // Any null coordinate, geocoder failure or empty address list reports 0 (unchanged). 1
            // is returned only when both addresses resolve and their featureName differs.
            if (lat1 != null && lng1 != null && lat2 != null && lng2 != null) {
                try {
                    val geocoder =
                        Geocoder(AppContextHolder.getApplication(), Locale.getDefault())
                    val address1 = geocoder.getFromLocation(lat1, lng1, 1)
                    val address2 = geocoder.getFromLocation(lat2, lng2, 1)
                    if (!address1.isNullOrEmpty() && !address2.isNullOrEmpty()) {
                        if (address1[0].featureName != address2[0].featureName) {
                            return 1
                        }
                    }
                } catch (e: Exception) {
                }
            }
            return 0
        }
    }

    fun isLocationEnabled(activity: FragmentActivity): Boolean {
        // A LOCATION_MODE of 0 means location is off. A missing setting is also reported as
        // disabled.
        var locationMode = 0
        try {
            locationMode = Settings.Secure.getInt(
                activity.contentResolver,
                Settings.Secure.LOCATION_MODE
            )
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
            return false
        }
        return locationMode != 0
    }

    /**
     * Whether the point [lat]/[lon] (the cached weather's coordinates) lies elsewhere than the
     * last known [location]; 1 when changed, 0 otherwise (see the companion's four-point form).
     */
    fun isLocationChanged(lat: Double?, lon: Double?): Int =
        isLocationChanged(location?.latitude, location?.longitude, lat, lon)

    init {
        // The stamp saved with the last search (see searchWeatherResult) keys the weather map on
        // disk, so it is read back for getWeather and checkUpdate after a restart.
        lastUpdateTime = SPUtils.preferences?.getLong(lastTimeKey, -1L) ?: -1L

        // weather code -> drawable resource
        outlinedWeatherIcons.put(1, 2131231944)
        outlinedWeatherIcons.put(7, 2131231932)
        outlinedWeatherIcons.put(11, 2131231935)
        outlinedWeatherIcons.put(15, 2131231947)
        outlinedWeatherIcons.put(18, 2131231938)
        outlinedWeatherIcons.put(22, 2131231941)
        outlinedWeatherIcons.put(33, 2131231929)

        // The three icon tables use the same weather codes as keys.
        filledWeatherIcons.put(1, 2131231945)
        filledWeatherIcons.put(7, 2131231933)
        filledWeatherIcons.put(11, 2131231936)
        filledWeatherIcons.put(15, 2131231948)
        filledWeatherIcons.put(18, 2131231939)
        filledWeatherIcons.put(22, 2131231942)
        filledWeatherIcons.put(33, 2131231930)

        colorWeatherIcons.put(1, 2131231946)
        colorWeatherIcons.put(7, 2131231934)
        colorWeatherIcons.put(11, 2131231937)
        colorWeatherIcons.put(15, 2131231949)
        colorWeatherIcons.put(18, 2131231940)
        colorWeatherIcons.put(22, 2131231943)
        colorWeatherIcons.put(33, 2131231931)
    }

    /**
     * A forced update always proceeds and stamps lastUpdateTime, so later lookups in getWeather
     * use this new key. A non-forced check never changes lastUpdateTime.
     */
    fun checkUpdate(isForceUpdate: Boolean): Boolean {
        if (isForceUpdate) {
            lastUpdateTime = System.currentTimeMillis()
            return true
        }
        var currentTime: String? = null
        var lastTime: String? = null
        try {
            // An update is due only when month, day or hour differs from the last update, e.g.
            // "05-14-03" against "05-14-04" gives true.
            currentTime = SimpleDateFormat("MM-dd-HH").format(Date())
        } catch (e: Exception) {
        }
        try {
            // The initial -1 formats to a time at the epoch, so the first non-forced check returns
            // true on any current date.
            lastTime = SimpleDateFormat("MM-dd-HH").format(Date(lastUpdateTime))
        } catch (e: Exception) {
        }
        val isUpdate = currentTime != lastTime
        "checkUpdate currentTime = $currentTime lastTime = $lastTime isUpdate = $isUpdate"
        return isUpdate
    }

    /** The last location the weather was looked up for (or set from a location result), or null. */
    fun getCachedLocation(): Location? = location

    /**
     * True when a fresh location should be asked for: when forced, when no location is known yet,
     * or when the weather is due an update (see [checkUpdate]).
     */
    fun shouldRequestLocation(isForceUpdate: Boolean): Boolean =
        isForceUpdate || location == null || checkUpdate(false)

    fun getWeather(): WeatherBean? {
        weather?.let {
            return it
        }
        // Disk is read only while the in-memory map is empty. A missing file or a parse failure
        // leaves it empty, so the next call reads the file again.
        if (weatherMap.isEmpty()) {
            val map: HashMap<Long, WeatherBean>? = try {
                var map: HashMap<Long, WeatherBean>? = null
                try {
                    val file = File(
                        AppContextHolder.getApplication().getDir("saved_objects", Context.MODE_PRIVATE),
                        weatherMapFileName
                    )
                    if (file.exists() && file.isFile) {
                        val type = object : TypeToken<HashMap<Long, WeatherBean>>() {}.type
                        val gson = GsonProvider.getGson()
                        map = InputStreamReader(FileInputStream(file)).use { reader ->
                            gson.fromJson<HashMap<Long, WeatherBean>>(JsonReader(reader), type)
                        }
                    } else {
                        map = HashMap()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    map = HashMap()
                }
                map
            } catch (e: Exception) {
                e.printStackTrace()
                HashMap()
            }
            // Gson can return null for an empty file, so only a non-null result is merged.
            map?.let {
                weatherMap.putAll(it)
            }
        }
        // Entries are keyed by update time, so this returns null unless an entry was stored under
        // the current lastUpdateTime.
        return weatherMap[lastUpdateTime]
    }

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
                    var repository = ServiceLocator.wallpapersRepository
                    if (repository == null) {
                        val applicationContext = context.applicationContext
                        repository = DefaultWallpapersRepository(
                            WallpapersLocalDataSource(applicationContext),
                            WallpapersRemoteDataSource(applicationContext)
                        )
                        ServiceLocator.wallpapersRepository = repository
                    }
                    // The !! cannot fail here because both values were checked for empty above.
                    repository.searchWeather(
                        lat!!,
                        lon!!,
                        null,
                        isLocationChanged
                    ).let {
                        runCatching {
                            SimpleDateFormat("yyyy-MM-dd")
                        }
                        // A non-success result reports null to the caller on the main thread.
                        if (it is Result.Success) {
                            // The timestamp, the stored weather and the callback are all handled
                            // on the main thread.
                            withContext(Dispatchers.Main) {
                                searchWeatherResult(it, lat, lon, update)
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                update(null)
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

    /**
     * Takes in a successful search on the main thread: stamps and persists the refresh time, keeps
     * the new weather with the searched coordinates, reports it to [update], and writes the weather
     * map (only the latest result, keyed by its update time) to disk in the background.
     */
    fun searchWeatherResult(
        result: Result.Success<WeatherBean>,
        lat: String,
        lon: String,
        update: (WeatherBean?) -> Unit
    ) {
        // 保存缓存刷新时间
        lastUpdateTime = System.currentTimeMillis()

        if (SPUtils.preferences == null) {
            Log.e("SPUtils", "init SHOULD called before any other functions!")
        } else {
            // Without initialised preferences the timestamp is only logged
            // and kept in memory, not persisted.
            SPUtils.editor.putLong(lastTimeKey, lastUpdateTime).apply()
        }

        weather = result.data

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
            val snapshot = HashMap(weatherMap)
            appScope().launch(Dispatchers.IO) {
                saveWeatherMap(snapshot, weatherMapFileName)
            }
        }
    }

    /**
     * Searches the weather for the current [location] (or, without one, the cached weather's
     * coordinates) and reports it to [update] on the main thread; see [searchWeatherFromLocation].
     */
    suspend fun requestLocationFromNetwork(update: (WeatherBean?) -> Unit) =
        searchWeatherFromLocation(this, update)

    /**
     * Waits for [listener]'s first fix; if none came ([timedOut] still false) it stops the updates
     * and searches with the stored coordinates; see [locationRequestTimeout].
     */
    suspend fun onLocationTimeout(
        timedOut: Ref.BooleanRef,
        locationManager: LocationManager,
        listener: LocationListenerImpl,
        update: (WeatherBean?) -> Unit
    ) = locationRequestTimeout(timedOut, locationManager, listener, this, update)

    /** Writes [map] as JSON to [fileName] in the private saved_objects dir that [getWeather] reads. */
    private fun saveWeatherMap(map: HashMap<Long, WeatherBean>, fileName: String) {
        try {
            val json = GsonProvider.getGson().toJson(map)
            val dir = AppContextHolder.getApplication().getDir("saved_objects", Context.MODE_PRIVATE)
            File(dir, fileName).writeText(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/** A failed weather search reports no weather; [update] is called on the caller's thread. */
internal fun searchWeatherError(update: (WeatherBean?) -> Unit, e: Exception) {
    Log.w("WeatherRepository", "searchWeather failed", e)
    update(null)
}
