package com.valvobex.wallpaper.ui.main

import android.app.WallpaperManager
import android.os.Build
import android.text.format.DateUtils
import androidx.lifecycle.viewModelScope
import app.AppContextHolder
import com.valvobex.wallpaper.icon.manager.AppListManager
import com.valvobex.wallpaper.icon.model.AppInfo
import kotlinx.coroutines.launch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.apimodel.ApiSection
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.ui.coins.CoinsCenterActivity
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.util.concurrent.TimeUnit

class ThemeListViewModel(private val wallpapersRepository: DefaultWallpapersRepository) : ViewModel() {

    /**
     * A missing balance record shows as 0 coins.
     */
    val coinsBalance = wallpapersRepository.observerCoinsBalance().map { it ?: 0 }

    /** The themes-tab sections (one tab each), sent once per load. */
    val mutableCategory = MutableLiveData<ValueHolder<List<ApiSection>>>()
    val category: LiveData<ValueHolder<List<ApiSection>>> = mutableCategory

    val mutableMainPageVisible = MutableLiveData<Boolean>()
    val mainPageVisible: LiveData<Boolean> = mutableMainPageVisible

    private val mutableCoinsEntryGuide = MutableLiveData<Boolean>()
    val coinsEntryGuide: LiveData<Boolean> = mutableCoinsEntryGuide

    var coinsEntryGuideSuppressed = false

    /**
     * Same rule as in MainViewModel: shown while either check-in is open today, otherwise only 8
     * hours after CoinsCenterActivity.currentMillis.
     */
    suspend fun needShowCoinsEntryGuide(): Boolean {
        if (coinsEntryGuideSuppressed) {
            return false
        }
        if (!DateUtils.isToday(wallpapersRepository.getLastContinuousCheckInTime())) {
            return true
        }
        if (!DateUtils.isToday(wallpapersRepository.getLastDailyCheckInTime())) {
            return true
        }
        if (System.currentTimeMillis() - CoinsCenterActivity.currentMillis <
            TimeUnit.HOURS.toMillis(8)) {
            return false
        }
        return true
    }

    val coinAcquisitionTasks = wallpapersRepository.observeCoinAcquisitionTasks().distinctUntilChanged()

    /** Liked state of the wallpaper last changed on a detail or push screen. */
    val mutableLikeFlag = MutableLiveData<Boolean>()
    val likeFlag: LiveData<Boolean> = mutableLikeFlag

    /** Records a like change reported back by a detail screen. */
    fun updateLikeFlag(isLiked: Boolean) {
        mutableLikeFlag.value = isLiked
    }

    /** The primary colour of the current home-screen wallpaper, refreshed by [checkColorsUpdate]. */
    val mutableWallpaperColor = MutableLiveData<Int>()
    val wallpaperColor: LiveData<Int> = mutableWallpaperColor

    /**
     * Reads the system wallpaper's colours (API 27+) and publishes its primary colour when it
     * changed since the last check.
     */
    fun checkColorsUpdate() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) return
        val context = AppContextHolder.getContext()
        val colors = runCatching {
            WallpaperManager.getInstance(context).getWallpaperColors(WallpaperManager.FLAG_SYSTEM)
        }.getOrNull() ?: return
        val primary = colors.primaryColor.toArgb()
        if (mutableWallpaperColor.value != primary) {
            mutableWallpaperColor.value = primary
        }
    }

    /** The launcher apps whose icons can be changed, loaded once in the background. */
    val mutableIconList = MutableLiveData<List<AppInfo>>()
    val iconList: LiveData<List<AppInfo>> = mutableIconList

    /** Loads the launcher app list ahead of the icon tab (cached by AppListManager for 10 min). */
    fun initIconList() {
        viewModelScope.launch {
            val manager = AppListManager(AppContextHolder.getApplication())
            mutableIconList.value = runCatching { manager.queryAppList() }.getOrDefault(emptyList())
        }
    }

    suspend fun loadCategory() {
        // The section list ("theme_tab" page) is read on the IO dispatcher; both values are set
        // on the caller's (main) thread afterwards. The guide flag is set before the category.
        val category = withContext(Dispatchers.IO) {
            val result = wallpapersRepository.getCategorys("theme_tab", 0, 100)
            (result as? Result.Success)?.data?.sections.orEmpty()
        }
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            mutableCoinsEntryGuide.value = false
        } else {
            mutableCoinsEntryGuide.value = needShowCoinsEntryGuide()
        }
        mutableCategory.value = ValueHolder(category)
    }

    /**
     * Remove-ads subscribers always get false, and no check-in times are read.
     */
    suspend fun onMainPageVisibleToUser() {
        val s = mutableMainPageVisible
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            s.value = false
        } else {
            s.value = needShowCoinsEntryGuide()
        }
    }
}
