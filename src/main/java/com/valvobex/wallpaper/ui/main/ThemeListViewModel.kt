package com.valvobex.wallpaper.ui.main

import android.text.format.DateUtils

import androidx.lifecycle.P_2
import androidx.lifecycle.Q_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.o0_2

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
    val coinsBalance = o0_2.b(wallpapersRepository.observerCoinsBalance()) { it?.balance ?: 0 }

    val mutableCategory = Q_2<Category?>()
    val category: P_2<Category?> = mutableCategory

    val mutableMainPageVisible = Q_2<Boolean>()
    val mainPageVisible: P_2<Boolean> = mutableMainPageVisible

    private val mutableCoinsEntryGuide = Q_2<Boolean>()
    val coinsEntryGuide: P_2<Boolean> = mutableCoinsEntryGuide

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

    val coinAcquisitionTasks = o0_2.a(wallpapersRepository.observeCoinAcquisitionTasks())

    suspend fun loadCategory() {
        // The category read, the guide check and both posts run on the IO dispatcher. The guide
        // flag is posted before the category.
        withContext(Dispatchers.IO) {
            val category = wallpapersRepository.getCategory(wallpapersRepository.category)
            if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                mutableCoinsEntryGuide.j(false)
            } else {
                mutableCoinsEntryGuide.j(needShowCoinsEntryGuide())
            }
            mutableCategory.j(category)
        }
    }

    /**
     * Remove-ads subscribers always get false, and no check-in times are read.
     */
    suspend fun onMainPageVisibleToUser() {
        val s = mutableMainPageVisible
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            s.j(false)
        } else {
            s.j(needShowCoinsEntryGuide())
        }
    }
}
