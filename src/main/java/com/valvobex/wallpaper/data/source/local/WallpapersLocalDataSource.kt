package com.valvobex.wallpaper.data.source.local

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.text.format.DateUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.data.apimodel.ApiItemWrapper
import com.valvobex.wallpaper.data.apimodel.ApiWallpaper
import com.valvobex.wallpaper.data.model.History
import com.valvobex.wallpaper.data.model.LikedWallpaper
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.model.coin.Task
import com.valvobex.wallpaper.data.model.diy.ApiConfigBg
import com.valvobex.wallpaper.data.model.notification.LocalNotificationTask
import com.valvobex.wallpaper.data.model.promotion.PromotionFeed
import com.valvobex.wallpaper.data.model.puzzle.PuzzleConfig
import com.valvobex.wallpaper.data.model.toWallpaperJson
import com.valvobex.wallpaper.data.model.wallpapersFromJson
import com.valvobex.wallpaper.data.source.WallpapersDataSource
import com.valvobex.wallpaper.misc.ad.AdConfig
import com.valvobex.wallpaper.ui.subscribe.SubsConfig
import com.valvobex.wallpaper.widget.model.WeatherBean

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Data kept on the device: viewing history (with each wallpaper's unlock and set state), liked
 * wallpapers, pending push wallpapers, the coins balance, check-in times and streak, and the last
 * coin-task and notification-task lists fetched from the server.
 *
 * Scalars live in one SharedPreferences file; wallpaper lists are JSON files in filesDir, written
 * through the wallpaper Gson so every subtype reads back as itself. Server-only calls (feeds,
 * weather, configs, upload) have no local copy and answer Result.Error, null or false.
 */
class WallpapersLocalDataSource(context: Context) : WallpapersDataSource {

    private val appContext: Context = context.applicationContext ?: context

    private val prefs: SharedPreferences =
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val gson = Gson()


    private val historyFile get() = File(appContext.filesDir, HISTORY_FILE)
    private val likedFile get() = File(appContext.filesDir, LIKED_FILE)
    private val pushFile get() = File(appContext.filesDir, PUSH_FILE)

    /**
     * The observable values are shared by every instance (callers build several), so a change
     * made through one instance reaches the observers of all.
     */
    private val live: LiveValues = liveValues(prefs)
    private val coinsBalance get() = live.coinsBalance
    private val lastDailyCheckInTime get() = live.lastDailyCheckInTime
    private val lastContinuousCheckInTime get() = live.lastContinuousCheckInTime
    private val continuousCheckInDays get() = live.continuousCheckInDays

    // ---- feeds and server configs: not kept locally -------------------------------------------

    private fun <T> noLocalCopy(what: String): Result<T> =
        Result.Error(UnsupportedOperationException("no local copy of $what"))

    override suspend fun getRecommendWallpapers(offset: Int, fetchSize: Int): Result<ApiWallpaper> =
        noLocalCopy("recommended wallpapers")

    override suspend fun getWallpapers(key: String, offset: Int, fetchSize: Int): Result<ApiWallpaper> =
        noLocalCopy("wallpapers of $key")

    override suspend fun getHomePages(pageName: String, offset: Int, fetchSize: Int): Result<ApiWallpaper> =
        noLocalCopy("home page $pageName")

    override suspend fun getWallpaper(resourceKey: String): Result<ApiItemWrapper> =
        noLocalCopy("wallpaper $resourceKey")

    override suspend fun getThemes(offset: Int, fetchSize: Int): Result<ApiWallpaper> =
        noLocalCopy("themes")

    override suspend fun getMixResources(pageName: String, offset: Int, fetchSize: Int): Result<ApiWallpaper> =
        noLocalCopy("mixed resources of $pageName")

    override suspend fun getTpThemes(category: String, offset: Int, fetchSize: Int): Result<ApiWallpaper> =
        noLocalCopy("themes of $category")

    override suspend fun searchWeather(lat: String, lon: String, params: String?, update: Int): Result<WeatherBean> =
        noLocalCopy("weather")

    override suspend fun getAdConfig(): AdConfig? = null

    override suspend fun getSubsConfig(): SubsConfig? = null

    override suspend fun getPuzzleConfig(): Result<PuzzleConfig> = noLocalCopy("puzzle config")

    override suspend fun getConfigBgList(puzzleType: Int): Result<ApiConfigBg> = noLocalCopy("DIY backgrounds")

    override suspend fun getPromotionFeedItem(): Result<PromotionFeed> = noLocalCopy("promotion feed")

    /** The device clock in epoch seconds, the unit the server time uses. */
    override suspend fun getServerTime(): Result<Long> = Result.Success(System.currentTimeMillis() / 1000)

    override suspend fun upload(file: File, wallType: Int, label: String, key: String): Boolean = false

    // ---- cached task lists ----------------------------------------------------------------------

    /** The coin tasks last saved with saveCoinAcquisitionTasks; an error when none were saved. */
    override suspend fun getCoinAcquisitionTasks(): Result<List<Task>> = withContext(Dispatchers.IO) {
        val json = prefs.getString(KEY_COIN_TASKS, null)
            ?: return@withContext noLocalCopy<List<Task>>("coin tasks")
        try {
            val tasks: List<Task>? = gson.fromJson(json, object : TypeToken<List<Task>>() {}.type)
            Result.Success(tasks ?: emptyList())
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    fun saveCoinAcquisitionTasks(tasks: List<Task>) {
        prefs.edit().putString(KEY_COIN_TASKS, gson.toJson(tasks)).apply()
    }

    /** The notification tasks last saved with saveLocalNotificationTasks. */
    override suspend fun getLocalNotificationTasks(): Result<List<LocalNotificationTask>?> =
        withContext(Dispatchers.IO) {
            val json = prefs.getString(KEY_NOTIFICATION_TASKS, null)
                ?: return@withContext noLocalCopy<List<LocalNotificationTask>?>("notification tasks")
            try {
                val tasks: List<LocalNotificationTask>? =
                    gson.fromJson(json, object : TypeToken<List<LocalNotificationTask>>() {}.type)
                Result.Success(tasks ?: emptyList())
            } catch (e: Exception) {
                Result.Error(e)
            }
        }

    fun saveLocalNotificationTasks(tasks: List<LocalNotificationTask>) {
        prefs.edit().putString(KEY_NOTIFICATION_TASKS, gson.toJson(tasks)).apply()
    }

    // ---- wallpaper lists ------------------------------------------------------------------------

    private fun readList(file: File): MutableList<Wallpaper> =
        if (file.exists()) wallpapersFromJson(file.readText()) else mutableListOf()

    private fun writeList(file: File, list: List<Wallpaper>) {
        val tmp = File(file.parentFile, file.name + ".tmp")
        tmp.writeText(list.toWallpaperJson())
        if (!tmp.renameTo(file)) {
            file.writeText(tmp.readText())
            tmp.delete()
        }
    }

    /**
     * Puts the wallpaper first in the history, replacing an older entry with the same key. The
     * history keeps the state (unlocked by, set as) the feed later restores; the newest
     * MAX_HISTORY entries are kept.
     */
    override suspend fun saveWallpaperHistory(wallpaper: Wallpaper) = withContext(Dispatchers.IO) {
        fileLock.withLock {
            val list = readList(historyFile)
            list.removeAll { it.key == wallpaper.key }
            list.add(0, wallpaper)
            while (list.size > MAX_HISTORY) list.removeAt(list.size - 1)
            writeList(historyFile, list)
        }
    }

    override suspend fun getWallpapersHistory(): Result<History> = withContext(Dispatchers.IO) {
        try {
            Result.Success(History(fileLock.withLock { readList(historyFile) }))
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /** Puts the wallpaper first in the liked list, replacing an entry with the same key. */
    override suspend fun saveLikedWallpaper(wallpaper: Wallpaper) = withContext(Dispatchers.IO) {
        fileLock.withLock {
            val list = readList(likedFile)
            list.removeAll { it.key == wallpaper.key }
            list.add(0, wallpaper)
            writeList(likedFile, list)
        }
    }

    override suspend fun deleteLikedWallpaper(wallpaper: Wallpaper) = withContext(Dispatchers.IO) {
        fileLock.withLock {
            val list = readList(likedFile)
            if (list.removeAll { it.key == wallpaper.key }) {
                writeList(likedFile, list)
            }
        }
    }

    override suspend fun getLikedWallpapers(): Result<LikedWallpaper> = withContext(Dispatchers.IO) {
        try {
            Result.Success(LikedWallpaper(fileLock.withLock { readList(likedFile) }))
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    // ---- push wallpapers ------------------------------------------------------------------------

    /** Adds a pushed wallpaper to the pending list (newest first, one entry per key). */
    fun savePushWallpaper(wallpaper: Wallpaper) {
        synchronized(lock) {
            val list = readList(pushFile)
            list.removeAll { it.key == wallpaper.key }
            list.add(0, wallpaper)
            writeList(pushFile, list)
        }
    }

    /** The pending push wallpapers, newest first, without removing them. */
    fun getPushWallpapers(): List<Wallpaper> = synchronized(lock) { readList(pushFile) }

    /** Removes and returns every pending push wallpaper. */
    fun takePushWallpapers(): List<Wallpaper> {
        synchronized(lock) {
            val list = readList(pushFile)
            if (list.isNotEmpty()) pushFile.delete()
            return list
        }
    }

    /** Removes and returns the newest pending push wallpaper, or null when none is pending. */
    fun takePushWallpaper(): Wallpaper? {
        synchronized(lock) {
            val list = readList(pushFile)
            if (list.isEmpty()) return null
            val first = list.removeAt(0)
            if (list.isEmpty()) pushFile.delete() else writeList(pushFile, list)
            return first
        }
    }

    fun hasPushWallpaper(): Boolean = synchronized(lock) { readList(pushFile).isNotEmpty() }

    // ---- coins ------------------------------------------------------------------------------------

    override fun observerCoinsBalance(): LiveData<Int> = coinsBalance

    fun getCoinsBalance(): Int = prefs.getInt(KEY_COINS_BALANCE, 0)

    /** Adds earned coins to the balance. */
    override fun saveCoins(coins: Int) {
        synchronized(lock) {
            if (coins <= 0) return
            val balance = getCoinsBalance() + coins
            prefs.edit().putInt(KEY_COINS_BALANCE, balance).apply()
            coinsBalance.update(balance)
        }
    }

    /** Takes spent coins off the balance, which never goes below 0. */
    override fun consumeCoins(cost: Int) {
        synchronized(lock) {
            if (cost <= 0) return
            val balance = (getCoinsBalance() - cost).coerceAtLeast(0)
            prefs.edit().putInt(KEY_COINS_BALANCE, balance).apply()
            coinsBalance.update(balance)
        }
    }

    override fun refreshCoinsBalance() {
        coinsBalance.update(getCoinsBalance())
    }

    // ---- check-ins --------------------------------------------------------------------------------

    /** Records today's daily check-in. */
    override fun dailyCheckIn() {
        val now = System.currentTimeMillis()
        prefs.edit().putLong(KEY_LAST_DAILY_CHECK_IN, now).apply()
        lastDailyCheckInTime.update(now)
    }

    /**
     * Records today's continuous check-in. A check-in the day after the last one extends the
     * streak; a gap, or a completed 7-day streak, starts a new one at day 1. A second check-in on
     * the same day changes nothing.
     */
    override fun continuousCheckIn() {
        synchronized(lock) {
            val now = System.currentTimeMillis()
            val last = prefs.getLong(KEY_LAST_CONTINUOUS_CHECK_IN, 0L)
            if (last != 0L && DateUtils.isToday(last)) return
            val days = prefs.getInt(KEY_CONTINUOUS_CHECK_IN_DAYS, 0)
            val newDays = if (isYesterday(last) && days in 1 until MAX_CONTINUOUS_DAYS) days + 1 else 1
            prefs.edit()
                .putLong(KEY_LAST_CONTINUOUS_CHECK_IN, now)
                .putInt(KEY_CONTINUOUS_CHECK_IN_DAYS, newDays)
                .apply()
            lastContinuousCheckInTime.update(now)
            continuousCheckInDays.update(newDays)
        }
    }

    override fun observeLastDailyCheckInTime(): LiveData<Long> = lastDailyCheckInTime

    override fun observeLastContinuousCheckInTime(): LiveData<Long> = lastContinuousCheckInTime

    override fun observeContinuousCheckInDays(): LiveData<Int> = continuousCheckInDays

    override suspend fun getLastDailyCheckInTime(): Long = prefs.getLong(KEY_LAST_DAILY_CHECK_IN, 0L)

    override suspend fun getLastContinuousCheckInTime(): Long =
        prefs.getLong(KEY_LAST_CONTINUOUS_CHECK_IN, 0L)

    override suspend fun getContinuousCheckInDays(): Int = prefs.getInt(KEY_CONTINUOUS_CHECK_IN_DAYS, 0)

    override suspend fun refreshDailyCheckInStatus() {
        lastDailyCheckInTime.update(getLastDailyCheckInTime())
    }

    /**
     * A streak survives only while its last check-in was today or yesterday, and a completed
     * 7-day streak ends once its last day is over; otherwise the day count goes back to 0.
     */
    private fun checkStreak(): Int {
        synchronized(lock) {
            val last = prefs.getLong(KEY_LAST_CONTINUOUS_CHECK_IN, 0L)
            var days = prefs.getInt(KEY_CONTINUOUS_CHECK_IN_DAYS, 0)
            val today = last != 0L && DateUtils.isToday(last)
            val broken = !today && !isYesterday(last)
            val completed = !today && days >= MAX_CONTINUOUS_DAYS
            if (days != 0 && (broken || completed)) {
                days = 0
                prefs.edit().putInt(KEY_CONTINUOUS_CHECK_IN_DAYS, 0).apply()
            }
            return days
        }
    }

    override suspend fun refreshContinuousCheckInStatus() {
        val days = checkStreak()
        lastContinuousCheckInTime.update(getLastContinuousCheckInTime())
        continuousCheckInDays.update(days)
    }

    private fun isYesterday(time: Long): Boolean =
        time != 0L && DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS)

    /** Sets the value at once on the main thread (so a read right after sees it), else posts it. */
    private fun <T> MutableLiveData<T>.update(newValue: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) value = newValue else postValue(newValue)
    }

    override fun destroy() = Unit

    companion object {
        private const val PREFS_NAME = "wallpapers_local"
        private const val HISTORY_FILE = "wallpaper_history.json"
        private const val LIKED_FILE = "wallpaper_liked.json"
        private const val PUSH_FILE = "wallpaper_push.json"
        private const val KEY_COINS_BALANCE = "coins_balance"
        private const val KEY_LAST_DAILY_CHECK_IN = "last_daily_check_in_time"
        private const val KEY_LAST_CONTINUOUS_CHECK_IN = "last_continuous_check_in_time"
        private const val KEY_CONTINUOUS_CHECK_IN_DAYS = "continuous_check_in_days"
        private const val KEY_COIN_TASKS = "coin_acquisition_tasks"
        private const val KEY_NOTIFICATION_TASKS = "local_notification_tasks"
        private const val MAX_HISTORY = 500
        private const val MAX_CONTINUOUS_DAYS = 7

        /** Guards the scalar read-modify-writes and the push file across instances. */
        private val lock = Any()

        /** Serialises the read-modify-write of the history and liked files across instances. */
        private val fileLock = Mutex()

        private class LiveValues(prefs: SharedPreferences) {
            val coinsBalance = MutableLiveData<Int>(prefs.getInt(KEY_COINS_BALANCE, 0))
            val lastDailyCheckInTime = MutableLiveData<Long>(prefs.getLong(KEY_LAST_DAILY_CHECK_IN, 0L))
            val lastContinuousCheckInTime =
                MutableLiveData<Long>(prefs.getLong(KEY_LAST_CONTINUOUS_CHECK_IN, 0L))
            val continuousCheckInDays = MutableLiveData<Int>(prefs.getInt(KEY_CONTINUOUS_CHECK_IN_DAYS, 0))
        }

        @Volatile
        private var sharedLive: LiveValues? = null

        private fun liveValues(prefs: SharedPreferences): LiveValues =
            sharedLive ?: synchronized(lock) { sharedLive ?: LiveValues(prefs).also { sharedLive = it } }

        @Volatile
        private var instance: WallpapersLocalDataSource? = null

        /** The process-wide instance, built on the application context at first use. */
        @JvmStatic
        @JvmOverloads
        fun getInstance(context: Context = WallpaperApplication.appContext): WallpapersLocalDataSource =
            instance ?: synchronized(this) {
                instance ?: WallpapersLocalDataSource(context.applicationContext ?: context).also { instance = it }
            }
    }
}
