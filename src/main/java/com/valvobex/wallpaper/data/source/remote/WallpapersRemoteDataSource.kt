/*
 * Serves the wallpaper data contract from the network and from remote config strings. Feed, detail
 * and weather calls go through a lazily built Retrofit service and unwrap each response envelope
 * into Result.Success. A missing payload or any thrown exception becomes Result.Error instead.
 * Config calls read a keyed string from RemoteConfigHelper and parse it with Gson, mostly off the
 * caller's dispatcher. Likes, history, coins and check-ins are not handled here: each of those
 * members throws IllegalStateException as soon as it is called. Besides the two lazy fields, the
 * only state is the context, used to read a bundled coin config.
 */
package com.valvobex.wallpaper.data.source.remote

import android.content.Context
import android.os.SystemClock

import androidx.lifecycle.LiveData

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.apimodel.ApiItemWrapper
import com.valvobex.wallpaper.data.apimodel.ApiWallpaper
import com.valvobex.wallpaper.data.model.History
import com.valvobex.wallpaper.data.model.LikedWallpaper
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.model.coin.Task
import com.valvobex.wallpaper.data.model.coin.TaskConfig
import com.valvobex.wallpaper.data.model.diy.ApiConfigBg
import com.valvobex.wallpaper.data.model.notification.LocalNotificationConfig
import com.valvobex.wallpaper.data.model.notification.LocalNotificationTask
import com.valvobex.wallpaper.data.model.promotion.PromotionFeed
import com.valvobex.wallpaper.data.model.puzzle.PuzzleConfig
import com.valvobex.wallpaper.data.source.WallpaperService
import com.valvobex.wallpaper.data.source.WallpapersDataSource
import com.valvobex.wallpaper.misc.ad.AdConfig
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.ui.subscribe.SubsConfig
import com.valvobex.wallpaper.widget.model.WeatherBean

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import app.utils.FileTypeDetector
import utils.ResourceHelper

/**
 * Keeps no cached responses, so repeated calls go back to the service or to RemoteConfigHelper
 * each time.
 */
class WallpapersRemoteDataSource(private val context: Context) : WallpapersDataSource {
    private companion object {
        private const val TAG = "RemoteDataSource"
        /**
         * Floor in milliseconds that upload() pads its running time up to.
         */
        private const val WALLPAPER_UPLOAD_MIN_DURATION = 1_000L
    }

    /**
     * Built on first access, so the Retrofit setup runs only when a network method is first
     * called. It shares the client from OkHttpClientFactory and parses responses with its own
     * plain Gson converter, separate from the gson field below.
     */
    private val wallpaperService: WallpaperService by lazy {
        Retrofit.Builder()
            .baseUrl("https://api.example/")
            .addConverterFactory(
                GsonConverterFactory.create(
                    Gson()
                )
            )
            .client(OkHttpClientFactory.okHttpClient)
            .build()
            .create(WallpaperService::class.java)
    }

    /**
     * Parser for remote config JSON strings; a default GsonBuilder instance, so JSON keys map to
     * field names as declared in the model classes.
     */
    private val gson: Gson by lazy {
        GsonBuilder()
            .create()
    }

    /**
     * Nothing to release, because the service and the parser are lazy values with no close step.
     */
    override fun destroy() = Unit

    override suspend fun getWallpapers(
        key: String,
        page: Int,
        pageSize: Int,
    ): Result<ApiWallpaper> {
        return try {
            val apiResult = wallpaperService.getWallpapers(key, page, pageSize)
            // A response whose data is null becomes an error carrying the server's errorMsg. The
            // catch below then reports it the same way as a network or parse failure, so callers
            // only ever receive a Result from these feed methods.
            val data = apiResult.data ?: throw IllegalStateException(apiResult.errorMsg)
            Result.Success(data)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun getTpThemes(
        package_name: String, page: Int, pageSize: Int
    ): Result<ApiWallpaper> {
        return try {
            val apiResult = wallpaperService.getTpThemes(package_name, page, pageSize)
            val data = apiResult.data ?: throw IllegalStateException(apiResult.errorMsg)
            Result.Success(data)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun getHomePages(
        key: String, page: Int, pageSize: Int
    ): Result<ApiWallpaper> {
        return try {
            val apiResult = wallpaperService.getPages(key, page, pageSize)
            val data = apiResult.data ?: throw IllegalStateException(apiResult.errorMsg)
            Result.Success(data)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun getRecommendWallpapers(
        offset: Int,
        size: Int,
    ): Result<ApiWallpaper> = withContext(Dispatchers.IO) {
        try {
            // Passes the fixed key "more" with an offset rather than a page number; it is the only
            // ApiWallpaper feed call here that moves itself to Dispatchers.IO.
            val apiResult = wallpaperService.getRecommendWallpapers("more", offset, size)
            val data = apiResult.data ?: throw IllegalStateException(apiResult.errorMsg)
            Result.Success(data)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun getMixResources(
        key: String, page: Int, pageSize: Int
    ): Result<ApiWallpaper> {
        return try {
            val apiResult = wallpaperService.getMixResources(key, page, pageSize)
            val data = apiResult.data ?: throw IllegalStateException(apiResult.errorMsg)
            Result.Success(data)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun getLocalNotificationTasks(): Result<List<LocalNotificationTask>?> {
        val data = RemoteConfigHelper.getString("local_notification")
        // isBlank rejects both an empty and a whitespace-only value before parsing, and reports a
        // missing config as an error rather than an empty list.
        if (data.isBlank()) {
            return Result.Error(IllegalStateException("no remote local_notification config"))
        }
        return withContext(Dispatchers.Default) {
            try {
                // The result's list type allows null, so callers must handle a Success that holds
                // no task list.
                Result.Success(gson.fromJson(data, LocalNotificationConfig::class.java).tasks)
            } catch (e: Exception) {
                Result.Error(e)
            }
        }
    }

    override suspend fun getWallpaper(wallpaperKey: String): Result<ApiItemWrapper> {
        return withContext(Dispatchers.IO) {
            try {
                val apiResult = wallpaperService.getWallpaper(wallpaperKey)
                val data = apiResult.data ?: throw IllegalStateException(apiResult.errorMsg)
                Result.Success(data)
            } catch (e: Exception) {
                Result.Error(e)
            }

        }
    }

    override suspend fun searchWeather(
        lat: String, lon: String, params: String?, update: Int
    ): Result<WeatherBean> {
        return withContext(Dispatchers.IO) {
            try {
                val apiResult =
                    wallpaperService.searchWeather(lat, lon, params, update)
                val data = apiResult.data ?: throw IllegalStateException(apiResult.errorMsg)
                Result.Success(data)
            } catch (e: Exception) {
                Result.Error(e)
            }
        }
    }

    /**
     * Likes are not kept remotely; this throws rather than returning Result.Error, so callers must
     * not route these calls to this source.
     */
    override suspend fun saveLikedWallpaper(wallpaper: Wallpaper): Unit =
        throw IllegalStateException("远程尚未支持")

    override suspend fun deleteLikedWallpaper(wallpaper: Wallpaper): Unit =
        throw IllegalStateException("远程尚未支持")

    override suspend fun getLikedWallpapers(): Result<LikedWallpaper> =
        throw IllegalStateException("远程尚未支持")

    override suspend fun getSubsConfig(): SubsConfig? {
        // No emptiness check here: Gson yields null for an empty string, and a parse failure also
        // yields null, so null means either a missing or a malformed config.
        val config = RemoteConfigHelper.getString("subs_config")
        return withContext(Dispatchers.Default) {
            try {
                gson.fromJson(config, SubsConfig::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }

    override suspend fun getThemes(page: Int, pageSize: Int): Result<ApiWallpaper> {
        return try {
            val apiResult = wallpaperService.getThemes(page, pageSize)
            val data = apiResult.data ?: throw IllegalStateException(apiResult.errorMsg)
            Result.Success(data)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun upload(
        file: File, type: Int, name: String, author: String
    ): Boolean {
        // elapsedRealtime is monotonic, so the minimum-duration check below is not affected by
        // wall-clock changes.
        val startTime = SystemClock.elapsedRealtime()
        val multipartBodies = mutableListOf<MultipartBody.Part>()
        val fileBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val extension = FileTypeDetector.detectExtension(file)
        // Adds the detected extension when the name lacks it: with a detected jpg, a file named
        // photo is sent as photo.jpg, while photo.jpg is kept as is.
        val fileName = if (file.name.endsWith(extension)) {
            file.name
        } else {
            "${file.name}.$extension"
        }
        multipartBodies.add(
            MultipartBody.Part.createFormData("resource", fileName, fileBody)
        )
        // Plain form fields travel alongside the file part; type is sent as its decimal text.
        multipartBodies.add(MultipartBody.Part.createFormData("type", type.toString()))
        multipartBodies.add(MultipartBody.Part.createFormData("name", name))
        multipartBodies.add(MultipartBody.Part.createFormData("author", author))
        // The response body is ignored; success means only that the call did not throw.
        val success = try {
            wallpaperService.uploadWallpaper(multipartBodies)
            true
        } catch (e: Exception) {
            false
        }
        // The upload takes at least the minimum duration, even when it fails fast
        val duration = SystemClock.elapsedRealtime() - startTime
        // With the 1,000 ms floor, a failure after 300 ms waits another 700 ms, while a 1,500 ms
        // upload returns at once.
        if (duration < WALLPAPER_UPLOAD_MIN_DURATION) {
            delay(WALLPAPER_UPLOAD_MIN_DURATION - duration)
        }
        return success
    }

    override suspend fun getWallpapersHistory(): Result<History> =
        throw IllegalStateException("远程尚未支持")

    override suspend fun saveWallpaperHistory(wallpaper: Wallpaper): Unit =
        throw IllegalStateException("远程尚未支持")

    override suspend fun getServerTime(): Result<Long> {
        return try {
            // Reads the time from a fixed absolute URL instead of the service's base URL, and
            // returns its unixtime field.
            Result.Success(wallpaperService.getServerTime("http://worldtimeapi.org/api/timezone/Etc/UTC").unixtime)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            AnalyticsLogger.logEvent("server_time", "failed", null)
            // On any failure this still returns Success, after logging a server_time failed event.
            // The value is the device clock in whole seconds (5,250 ms becomes 5), so callers
            // cannot tell which source they got.
            Result.Success(System.currentTimeMillis().div(1000))
        }
    }

    override suspend fun getCoinAcquisitionTasks(): Result<List<Task>> {
        return try {
            // An empty remote value falls back to the coin_config string resource bundled with the
            // app, read through ResourceHelper on Dispatchers.IO.
            val cfgStr = RemoteConfigHelper.getString("coin_config").ifEmpty {
                withContext(Dispatchers.IO) { ResourceHelper.readText(context, R.string.coin_config) }
            }
            val tasks =
                withContext(Dispatchers.Default) { gson.fromJson(cfgStr, TaskConfig::class.java) }.tasks
            // A config without a task list yields an empty list rather than an error; any read or
            // parse failure becomes Result.Error.
            Result.Success(tasks ?: emptyList())
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun getAdConfig(): AdConfig? {
        // Same contract as getSubsConfig: null covers both an absent and an unparsable ad config.
        val config = RemoteConfigHelper.getString("ad_config")
        return withContext(Dispatchers.Default) {
            try {
                gson.fromJson(config, AdConfig::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Coin and check-in state are not served remotely. Each member from here through consumeCoins
     * throws IllegalStateException when called, including the LiveData getters, so no observer can
     * be obtained from this source.
     */
    override fun saveCoins(coins: Int): Unit = throw IllegalStateException("远程尚未支持")

    override fun observerCoinsBalance(): LiveData<Int> = throw IllegalStateException("远程尚未支持")

    override fun refreshCoinsBalance(): Unit = throw IllegalStateException("远程尚未支持")

    override fun dailyCheckIn(): Unit = throw IllegalStateException("远程尚未支持")

    override suspend fun refreshDailyCheckInStatus(): Unit =
        throw IllegalStateException("远程尚未支持")

    override fun observeLastDailyCheckInTime(): LiveData<Long> = throw IllegalStateException("远程尚未支持")

    override suspend fun getLastDailyCheckInTime(): Long =
        throw IllegalStateException("远程尚未支持")

    override fun continuousCheckIn(): Unit = throw IllegalStateException("远程尚未支持")

    override suspend fun refreshContinuousCheckInStatus(): Unit =
        throw IllegalStateException("远程尚未支持")

    override fun observeLastContinuousCheckInTime(): LiveData<Long> = throw IllegalStateException("远程尚未支持")

    override suspend fun getLastContinuousCheckInTime(): Long =
        throw IllegalStateException("远程尚未支持")

    override fun observeContinuousCheckInDays(): LiveData<Int> = throw IllegalStateException("远程尚未支持")

    override suspend fun getContinuousCheckInDays(): Int =
        throw IllegalStateException("远程尚未支持")

    override fun consumeCoins(coins: Int): Unit = throw IllegalStateException("远程尚未支持")

    override suspend fun getPuzzleConfig(): Result<PuzzleConfig> {
        // Runs wholly on Dispatchers.IO, including the config read and the Gson parse.
        return withContext(Dispatchers.IO) {
            try {
                val data = RemoteConfigHelper.getString("puzzle_config")
                if (data.isEmpty()) {
                    // An empty config is reported as Result.Error wrapping a NullPointerException.
                    // Parse failures are printed and returned as Result.Error in the same way.
                    Result.Error(NullPointerException())
                } else {
                    Result.Success(gson.fromJson(data, PuzzleConfig::class.java))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Result.Error(e)
            }
        }
    }

    override suspend fun getPromotionFeedItem(): Result<PromotionFeed> {
        return withContext(Dispatchers.IO) {
            try {
                // Same empty and failure handling as getPuzzleConfig, keyed on feed_promotion.
                val data = RemoteConfigHelper.getString("feed_promotion")
                if (data.isEmpty()) {
                    Result.Error(NullPointerException())
                } else {
                    Result.Success(gson.fromJson(data, PromotionFeed::class.java))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Result.Error(e)
            }
        }
    }

    override suspend fun getConfigBgList(diyType: Int): Result<ApiConfigBg> =
        withContext(Dispatchers.IO) {
            try {
                // Every diyType other than 3, including unknown values, reads the plain image
                // background list.
                val data = RemoteConfigHelper.getString(
                    // DIY type 3 reads the 4D background list
                    when (diyType) {
                        3 -> {
                            "diy_4d_image_background"
                        }

                        else -> {
                            "diy_image_background"
                        }
                    }
                )
                // A non-empty value is parsed into ApiConfigBg; an empty one gives the same
                // NullPointerException-wrapped error as the other config readers.
                if (data.isNotEmpty()) {
                    Result.Success(gson.fromJson(data, ApiConfigBg::class.java))
                } else {
                    Result.Error(NullPointerException())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Result.Error(e)
            }
        }
}
