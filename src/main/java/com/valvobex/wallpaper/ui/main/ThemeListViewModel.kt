package com.valvobex.wallpaper.ui.main

import android.text.format.DateUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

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
    val coinsBalance = wallpapersRepository.observerCoinsBalance().map { it?.balance ?: 0 }

    val mutableCategory = MutableLiveData<Category?>()
    val category: LiveData<Category?> = mutableCategory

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

    suspend fun loadCategory() {
        // The category read, the guide check and both posts run on the IO dispatcher. The guide
        // flag is posted before the category.
        withContext(Dispatchers.IO) {
            val category = wallpapersRepository.getCategory(wallpapersRepository.category)
            if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                mutableCoinsEntryGuide.value = false
            } else {
                mutableCoinsEntryGuide.value = needShowCoinsEntryGuide()
            }
            mutableCategory.value = category
        }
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
