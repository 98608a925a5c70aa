/*
 * Contract for the layer that fetches wallpapers, configs and user state. Network-style reads are
 * suspend functions returning a Result wrapper. Coin and check-in state is instead changed by
 * plain calls and read back through star-projected LiveData or suspend getters returning raw
 * values. Implementations are expected to be released through destroy.
 */
package com.valvobex.wallpaper.data.source

import androidx.lifecycle.LiveData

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
import com.valvobex.wallpaper.misc.ad.AdConfig
import com.valvobex.wallpaper.ui.subscribe.SubsConfig
import com.valvobex.wallpaper.widget.model.WeatherBean

import java.io.File

interface WallpapersDataSource {

    //拉去热门推荐
    suspend fun getRecommendWallpapers(offset: Int, fetchSize: Int): Result<ApiWallpaper>

    /**
     * Pages by offset and fetchSize, the same names the WallpaperService query parameters use.
     */
    suspend fun getWallpapers(key: String, offset: Int, fetchSize: Int): Result<ApiWallpaper>

    suspend fun getHomePages(pageName:String, offset: Int, fetchSize: Int):Result<ApiWallpaper>

    suspend fun getWallpaper(resourceKey: String): Result<ApiItemWrapper>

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

    suspend fun getMixResources(pageName: String, offset: Int, fetchSize: Int): Result<ApiWallpaper>

    suspend fun getTpThemes(category: String, offset: Int, fetchSize: Int): Result<ApiWallpaper>

    /**
     * The defaults, params = null and update = 0, match those on WallpaperService.searchWeather.
     */
    suspend fun searchWeather(
        lat: String,
        lon: String,
        params: String? = null,
        update: Int = 0,
    ): Result<WeatherBean>

    /**
     * Star-projected LiveData, so observers must cast each emitted value themselves.
     */
    fun observerCoinsBalance(): LiveData<*>

    /**
     * saveCoins, consumeCoins and refreshCoinsBalance all return nothing; the balance can only be
     * read through observerCoinsBalance.
     */
    fun saveCoins(coins: Int)

    fun consumeCoins(cost: Int)

    fun refreshCoinsBalance()

    suspend fun getCoinAcquisitionTasks(): Result<List<Task>>

    /**
     * The list itself may be null here, while WallpapersRepository declares a non-null list.
     */
    suspend fun getLocalNotificationTasks(): Result<List<LocalNotificationTask>?>

    suspend fun getPuzzleConfig(): Result<PuzzleConfig>

    suspend fun getConfigBgList(puzzleType: Int): Result<ApiConfigBg>

    suspend fun getServerTime(): Result<Long>

    suspend fun saveWallpaperHistory(wallpaper: Wallpaper)

    suspend fun getWallpapersHistory(): Result<History>

    suspend fun getPromotionFeedItem(): Result<PromotionFeed>

    /**
     * Check-in calls are non-suspending and return nothing; their effect is seen only through the
     * observe methods or the suspend getters below.
     */
    fun dailyCheckIn()

    fun continuousCheckIn()

    fun observeLastDailyCheckInTime(): LiveData<*>

    fun observeLastContinuousCheckInTime(): LiveData<*>

    fun observeContinuousCheckInDays(): LiveData<*>

    /**
     * Returns a raw Long rather than a Result, so an implementation cannot report failure through
     * the return value.
     */
    suspend fun getLastDailyCheckInTime()
            : Long

    suspend fun getLastContinuousCheckInTime()
            : Long

    suspend fun getContinuousCheckInDays(): Int

    suspend fun refreshDailyCheckInStatus()

    suspend fun refreshContinuousCheckInStatus()

    fun destroy()

    /**
     * Reports success as a plain Boolean instead of a Result.
     */
    suspend fun upload(file: File, wallType: Int, label: String, key: String): Boolean

    companion object {
        const val WALLPAPER_LAYOUT_DIALOG = 11

        const val WALLPAPER_LAYOUT_DETAIL = 12

        // PUSH类型
        const val PUSH_TYPE_WALLPAPER = "0"
    }
}
