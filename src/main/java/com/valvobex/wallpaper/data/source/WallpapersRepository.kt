/*
 * Contract the UI layer uses on top of the data source. It mirrors most WallpapersDataSource
 * reads. Puzzle config, background list and promotion feed come back as bare values, not Result.
 * Coin tasks, history and local notifications each get an observe and refresh pair. Push handling
 * exists only at this level.
 */
package com.valvobex.wallpaper.data.source

import androidx.lifecycle.LiveData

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
import com.valvobex.wallpaper.misc.ad.AdConfig
import com.valvobex.wallpaper.ui.subscribe.SubsConfig
import com.valvobex.wallpaper.widget.model.WeatherBean

import java.io.File

interface WallpapersRepository {

    //拉去热门推荐
    suspend fun getRecommendWallpapers(page: Int, pageSize: Int): Result<ApiWallpaper>

    /**
     * Takes page and pageSize where the data source takes offset and fetchSize; how these map is
     * left to the implementation.
     */
    suspend fun getCategorys(category: String, page: Int, pageSize: Int): Result<ApiWallpaper>

    suspend fun getMixResources(pageName: String, offset: Int, fetchSize: Int): Result<ApiWallpaper>

    suspend fun getWallpapers(key: String, offset: Int, fetchSize: Int): Result<ApiWallpaper>

    //拉去热门收藏
    suspend fun getLikedWallpapers(): Result<LikedWallpaper>

    //保存收藏
    suspend fun saveLikedWallpaper(wallpaper: Wallpaper)

    //删除
    suspend fun deleteLikedWallpaper(wallpaper: Wallpaper)

    //获取广告配置
    suspend fun getAdConfig(): AdConfig?

    //获取会员配置
    suspend fun getSubsConfig(): SubsConfig?

    suspend fun getThemes(offset: Int, fetchSize: Int): Result<ApiWallpaper>

    suspend fun getTpThemes(category: String, offset: Int, fetchSize: Int): Result<ApiWallpaper>

    /**
     * No defaults here, unlike WallpapersDataSource, so every caller must pass params and update.
     */
    suspend fun searchWeather(
        lat: String,
        lon: String,
        params: String?,
        update: Int,
    ): Result<WeatherBean>

    fun observerCoinsBalance(): LiveData<*>

    fun saveCoins(coins: Int)

    fun consumeCoins(cost: Int)

    fun refreshCoinsBalance()

    suspend fun getCoinAcquisitionTasks(): Result<List<Task>>

    /**
     * Non-null return with no Result wrapper: an implementation must either produce a PuzzleConfig
     * or throw.
     */
    suspend fun getPuzzleConfig(): PuzzleConfig

    suspend fun getConfigBgList(puzzleType: Int): ApiConfigBg

    /**
     * Pairs with refreshCoinAcquisitionTasks; the refresh returns nothing, so refreshed tasks
     * reach callers only through this LiveData.
     */
    fun observeCoinAcquisitionTasks(): LiveData<*>

    fun observeWallpapersHistory(): LiveData<*>

    suspend fun refreshCoinAcquisitionTasks()

    /**
     * Like the other refresh methods, returns Unit; results appear through
     * observeWallpapersHistory.
     */
    suspend fun refreshWallpapersHistory()

    suspend fun getServerTime(): Result<Long>

    suspend fun refreshLocalNotificationTasks()

    /**
     * Element list is non-null here, while the data source allows null.
     */
    suspend fun getLocalNotificationTasks(): Result<List<LocalNotificationTask>>

    fun observeLocalNotificationTasks(): LiveData<*>

    suspend fun saveWallpaperHistory(wallpaper: Wallpaper)

    suspend fun getWallpapersHistory(): Result<History>

    suspend fun getPromotionFeedItem(): PromotionFeed

    /**
     * Returns at most one wallpaper, or null; hasExistPushWallpaper gives a yes-or-no check and
     * getPushWallpapers returns the full list.
     */
    fun getPushWallpaper(): Wallpaper?

    fun getPushWallpapers(): List<Wallpaper>

    fun hasExistPushWallpaper(): Boolean

    fun dailyCheckIn()

    fun continuousCheckIn()

    fun observeLastDailyCheckInTime(): LiveData<*>

    fun observeLastContinuousCheckInTime(): LiveData<*>

    fun observeContinuousCheckInDays(): LiveData<*>

    suspend fun getLastDailyCheckInTime()
            : Long

    suspend fun getLastContinuousCheckInTime()
            : Long

    suspend fun getContinuousCheckInDays(): Int

    suspend fun refreshDailyCheckInStatus()

    suspend fun refreshContinuousCheckInStatus()

    fun destroy()

    /**
     * Both the push type and its content may be null, so implementations must accept missing
     * values.
     */
    suspend fun onPushDataReceived(pushType: String?, content: String?)

    suspend fun upload(file: File, wallType: Int, label: String, key: String): Boolean

}
