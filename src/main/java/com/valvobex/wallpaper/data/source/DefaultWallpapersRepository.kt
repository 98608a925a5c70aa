package com.valvobex.wallpaper.data.source

import android.content.Context
import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.valvobex.wallpaper.data.apimodel.ApiItem
import com.valvobex.wallpaper.data.apimodel.ApiWallpaper
import com.valvobex.wallpaper.data.apimodel.toWallpaper
import com.valvobex.wallpaper.data.model.History
import com.valvobex.wallpaper.data.model.LikedWallpaper
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.model.coin.Task
import com.valvobex.wallpaper.data.model.diy.ApiConfigBg
import com.valvobex.wallpaper.data.model.notification.LocalNotificationTask
import com.valvobex.wallpaper.data.model.promotion.PromotionFeed
import com.valvobex.wallpaper.data.model.puzzle.PuzzleConfig
import com.valvobex.wallpaper.data.source.local.WallpapersLocalDataSource
import com.valvobex.wallpaper.data.source.remote.WallpapersRemoteDataSource
import com.valvobex.wallpaper.misc.ad.AdConfig
import com.valvobex.wallpaper.ui.subscribe.SubsConfig
import com.valvobex.wallpaper.widget.model.WeatherBean

import di.ServiceLocator

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The repository every screen reads and writes through. Feeds, weather, server configs and
 * uploads come from the remote source; history, likes, push wallpapers, coins and check-ins are
 * kept by the local source. Coin and notification task lists are fetched remotely and cached
 * locally, so the last good list is still served when the network fails.
 */
class DefaultWallpapersRepository(
    private val localDataSource: WallpapersLocalDataSource,
    private val remoteDataSource: WallpapersDataSource,
) : WallpapersRepository {

    private val coinAcquisitionTasks = MutableLiveData<Result<List<Task>>>()
    private val localNotificationTasks = MutableLiveData<List<LocalNotificationTask>>()
    private val wallpapersHistory = MutableLiveData<History>()

    private val gson by lazy { Gson() }

    private fun <T> MutableLiveData<T>.update(newValue: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) value = newValue else postValue(newValue)
    }

    // ---- feeds ----------------------------------------------------------------------------------

    override suspend fun getRecommendWallpapers(page: Int, pageSize: Int): Result<ApiWallpaper> =
        remoteDataSource.getRecommendWallpapers(page, pageSize)

    /** The sections listed on a page (its categories), e.g. getCategorys("glnew", 0, 100). */
    override suspend fun getCategorys(category: String, page: Int, pageSize: Int): Result<ApiWallpaper> =
        remoteDataSource.getHomePages(category, page, pageSize)

    override suspend fun getMixResources(pageName: String, offset: Int, fetchSize: Int): Result<ApiWallpaper> =
        remoteDataSource.getMixResources(pageName, offset, fetchSize)

    override suspend fun getWallpapers(key: String, offset: Int, fetchSize: Int): Result<ApiWallpaper> =
        remoteDataSource.getWallpapers(key, offset, fetchSize)

    /** The next page of recommended wallpapers from [offset]. */
    suspend fun getWallpapers(offset: Int): Result<ApiWallpaper> =
        remoteDataSource.getRecommendWallpapers(offset, PAGE_SIZE)

    override suspend fun getThemes(offset: Int, fetchSize: Int): Result<ApiWallpaper> =
        remoteDataSource.getThemes(offset, fetchSize)

    override suspend fun getTpThemes(category: String, offset: Int, fetchSize: Int): Result<ApiWallpaper> =
        remoteDataSource.getTpThemes(category, offset, fetchSize)

    /** Animated (theme) resources of a page's category, one page of PAGE_SIZE. */
    suspend fun getAnimatedWallpapers(page: String, offset: Int): Result<ApiWallpaper> =
        remoteDataSource.getTpThemes(page, offset, PAGE_SIZE)

    /** Static wallpapers listed under a page key, one page of PAGE_SIZE. */
    suspend fun getStaticWallpapers(page: String, offset: Int): Result<ApiWallpaper> =
        remoteDataSource.getWallpapers(page, offset, PAGE_SIZE)

    override suspend fun searchWeather(lat: String, lon: String, params: String?, update: Int): Result<WeatherBean> =
        remoteDataSource.searchWeather(lat, lon, params, update)

    override suspend fun getServerTime(): Result<Long> = remoteDataSource.getServerTime()

    override suspend fun upload(file: File, wallType: Int, label: String, key: String): Boolean =
        remoteDataSource.upload(file, wallType, label, key)

    // ---- server configs -------------------------------------------------------------------------

    override suspend fun getAdConfig(): AdConfig? = remoteDataSource.getAdConfig()

    override suspend fun getSubsConfig(): SubsConfig? = remoteDataSource.getSubsConfig()

    /** The remote puzzle config; an empty PuzzleConfig (isEmpty) when there is none. */
    override suspend fun getPuzzleConfig(): PuzzleConfig =
        (remoteDataSource.getPuzzleConfig() as? Result.Success)?.data ?: PuzzleConfig()

    /** The DIY backgrounds for the type; no contents when the config is missing. */
    override suspend fun getConfigBgList(puzzleType: Int): ApiConfigBg =
        (remoteDataSource.getConfigBgList(puzzleType) as? Result.Success)?.data ?: ApiConfigBg(null)

    /** The promotion row; one with no contents when the config is missing. */
    override suspend fun getPromotionFeedItem(): PromotionFeed =
        (remoteDataSource.getPromotionFeedItem() as? Result.Success)?.data ?: PromotionFeed("", null)

    // ---- likes and history ----------------------------------------------------------------------

    override suspend fun getLikedWallpapers(): Result<LikedWallpaper> = localDataSource.getLikedWallpapers()

    override suspend fun saveLikedWallpaper(wallpaper: Wallpaper) = localDataSource.saveLikedWallpaper(wallpaper)

    override suspend fun deleteLikedWallpaper(wallpaper: Wallpaper) =
        localDataSource.deleteLikedWallpaper(wallpaper)

    suspend fun likeWallpaper(wallpaper: Wallpaper) = saveLikedWallpaper(wallpaper)

    suspend fun unlikeWallpaper(wallpaper: Wallpaper) = deleteLikedWallpaper(wallpaper)

    override suspend fun saveWallpaperHistory(wallpaper: Wallpaper) {
        localDataSource.saveWallpaperHistory(wallpaper)
        refreshWallpapersHistory()
    }

    override suspend fun getWallpapersHistory(): Result<History> = localDataSource.getWallpapersHistory()

    suspend fun getHistoryWallpapers(): Result<History> = getWallpapersHistory()

    override fun observeWallpapersHistory(): LiveData<History> = wallpapersHistory

    override suspend fun refreshWallpapersHistory() {
        val result = localDataSource.getWallpapersHistory()
        if (result is Result.Success) wallpapersHistory.update(result.data)
    }

    /**
     * Stores the wallpaper's new state (set as, cancelled, unlocked) in the history, so the feed
     * shows it again next time.
     */
    suspend fun notifyTasksForSaveWallpaperState(wallpaper: Wallpaper) = saveWallpaperHistory(wallpaper)

    // ---- coins and check-ins --------------------------------------------------------------------

    override fun observerCoinsBalance(): LiveData<Int> = localDataSource.observerCoinsBalance()

    override fun saveCoins(coins: Int) = localDataSource.saveCoins(coins)

    override fun consumeCoins(cost: Int) = localDataSource.consumeCoins(cost)

    override fun refreshCoinsBalance() = localDataSource.refreshCoinsBalance()

    override fun dailyCheckIn() = localDataSource.dailyCheckIn()

    override fun continuousCheckIn() = localDataSource.continuousCheckIn()

    override fun observeLastDailyCheckInTime(): LiveData<Long> = localDataSource.observeLastDailyCheckInTime()

    override fun observeLastContinuousCheckInTime(): LiveData<Long> =
        localDataSource.observeLastContinuousCheckInTime()

    override fun observeContinuousCheckInDays(): LiveData<Int> = localDataSource.observeContinuousCheckInDays()

    override suspend fun getLastDailyCheckInTime(): Long = localDataSource.getLastDailyCheckInTime()

    override suspend fun getLastContinuousCheckInTime(): Long = localDataSource.getLastContinuousCheckInTime()

    override suspend fun getContinuousCheckInDays(): Int = localDataSource.getContinuousCheckInDays()

    override suspend fun refreshDailyCheckInStatus() = localDataSource.refreshDailyCheckInStatus()

    override suspend fun refreshContinuousCheckInStatus() = localDataSource.refreshContinuousCheckInStatus()

    // ---- coin and notification tasks ------------------------------------------------------------

    /** The remote task list (cached on success), or the cached one when the fetch fails. */
    override suspend fun getCoinAcquisitionTasks(): Result<List<Task>> {
        val remote = remoteDataSource.getCoinAcquisitionTasks()
        if (remote is Result.Success) {
            localDataSource.saveCoinAcquisitionTasks(remote.data)
            return remote
        }
        val cached = localDataSource.getCoinAcquisitionTasks()
        return if (cached is Result.Success) cached else remote
    }

    override fun observeCoinAcquisitionTasks(): LiveData<Result<List<Task>>> = coinAcquisitionTasks

    override suspend fun refreshCoinAcquisitionTasks() {
        val result = getCoinAcquisitionTasks()
        if (result is Result.Success) coinAcquisitionTasks.update(result)
    }

    /** Same as the coin tasks: remote first (cached on success), else the cached list. */
    override suspend fun getLocalNotificationTasks(): Result<List<LocalNotificationTask>> {
        val remote = remoteDataSource.getLocalNotificationTasks()
        if (remote is Result.Success) {
            val tasks = remote.data.orEmpty()
            localDataSource.saveLocalNotificationTasks(tasks)
            return Result.Success(tasks)
        }
        val cached = localDataSource.getLocalNotificationTasks()
        if (cached is Result.Success) return Result.Success(cached.data.orEmpty())
        return remote as? Result.Error ?: Result.Error(IllegalStateException("no notification tasks"))
    }

    override fun observeLocalNotificationTasks(): LiveData<List<LocalNotificationTask>> = localNotificationTasks

    override suspend fun refreshLocalNotificationTasks() {
        val result = getLocalNotificationTasks()
        if (result is Result.Success) localNotificationTasks.update(result.data)
    }

    // ---- push wallpapers ------------------------------------------------------------------------

    /** Takes the newest pending push wallpaper, so each one is shown once. */
    override fun getPushWallpaper(): Wallpaper? = localDataSource.takePushWallpaper()

    /** Takes every pending push wallpaper, newest first. */
    override fun getPushWallpapers(): List<Wallpaper> = localDataSource.takePushWallpapers()

    override fun hasExistPushWallpaper(): Boolean = localDataSource.hasPushWallpaper()

    /**
     * A wallpaper push (type PUSH_TYPE_WALLPAPER) carries either the item's JSON or its resource
     * key; the wallpaper is resolved (fetched by key when needed) and kept until the app shows
     * it. Other push types and empty content are ignored.
     */
    override suspend fun onPushDataReceived(pushType: String?, content: String?) {
        if (pushType != WallpapersDataSource.PUSH_TYPE_WALLPAPER || content.isNullOrBlank()) return
        val wallpaper = withContext(Dispatchers.Default) {
            val parsed = try {
                gson.fromJson(content, ApiItem::class.java)
            } catch (e: Exception) {
                null
            }
            parsed?.takeIf { it.key != null }?.toWallpaper(false)
        } ?: run {
            val result = remoteDataSource.getWallpaper(content.trim())
            (result as? Result.Success)?.data?.item?.toWallpaper(false)
        } ?: return
        withContext(Dispatchers.IO) { localDataSource.savePushWallpaper(wallpaper) }
    }

    override fun destroy() {
        localDataSource.destroy()
        remoteDataSource.destroy()
    }

    companion object {
        /** Page size of the feeds that take only an offset. */
        const val PAGE_SIZE = 30

        /**
         * The shared repository held by ServiceLocator, built on the application context the
         * first time it is asked for.
         */
        @JvmStatic
        fun getInstance(context: Context): DefaultWallpapersRepository =
            ServiceLocator.wallpapersRepository ?: synchronized(this) {
                ServiceLocator.wallpapersRepository ?: run {
                    val appContext = context.applicationContext ?: context
                    DefaultWallpapersRepository(
                        WallpapersLocalDataSource.getInstance(appContext),
                        WallpapersRemoteDataSource(appContext)
                    ).also { ServiceLocator.wallpapersRepository = it }
                }
            }
    }
}
