package com.valvobex.wallpaper.ui.main

import android.content.Context
import android.os.Build
import android.os.Looper
import android.text.format.DateUtils
import android.util.Log

import androidx.lifecycle.P_2
import androidx.lifecycle.Q_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.o0_2
import androidx.lifecycle.viewModelScope

import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.data.model.coin.Task
import com.valvobex.wallpaper.data.source.WallpapersRepository
import com.valvobex.wallpaper.misc.ad.AdSdkState
import com.valvobex.wallpaper.ui.coins.CoinsCenterActivity
import com.valvobex.wallpaper.ui.privacy.PrivacyChecker
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

import app.utils.PrefsValueGetter
import app.utils.SPUtils

import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import java.util.HashSet
import java.util.concurrent.TimeUnit

class MainViewModel(private val wallpapersRepository: WallpapersRepository) : ViewModel() {

    /**
     * A missing balance record shows as 0 coins.
     */
    val coinsBalance = o0_2.b(wallpapersRepository.observerCoinsBalance()) { it?.balance ?: 0 }

    // dialogs show event
    private val mutableDialogShow = Q_2<ValueHolder<DialogType>>()
    val dialogShow: P_2<ValueHolder<DialogType>> = mutableDialogShow

    private val mutableContinuousCheckIn = Q_2<ValueHolder<Long>>()
    val continuousCheckIn: P_2<ValueHolder<Long>> = mutableContinuousCheckIn

    private val mutableDialogDismiss = Q_2<Dialog>()

    private val mutableCoinsEntryGuide = Q_2<Boolean>()
    val coinsEntryGuide: P_2<Boolean> = mutableCoinsEntryGuide

    private val mutableCheckInEvent = Q_2<ValueHolder<Long>>()
    val checkInEvent: P_2<ValueHolder<Long>> = mutableCheckInEvent

    /**
     * 任务 Dialog 展示互斥
     */
    private val pendingDialogs = hashSetOf<PostIdleHandler>()

    private var firstLoad = true

    private var dialogShowing = false

    private var dialogsChecked = false
    var coinsEntryGuideSuppressed = false
    private var canShowDialogs = true

    init {
        // Runs once per ViewModel. Notification tasks finish refreshing before coin tasks start,
        // and both stop if the ViewModel is cleared.
        viewModelScope.launch {
            wallpapersRepository.refreshLocalNotificationTasks()
            wallpapersRepository.refreshCoinAcquisitionTasks()
        }
    }

    private suspend fun loadCategory() {
        val categories = try {
            val result = wallpapersRepository.getCategorys(
                "glnew",
                0, 100
            )
            // With fewer than two sections removeAt throws, and the catch below turns that into an
            // empty list. Null sections pass through as null.
            if (result is Result.Success) result.data.sections?.toMutableList()
                ?.apply { removeAt(1) } // drop the second section
            else listOf()
        } catch (e: Exception) {
            listOf()
        }
        mutableRedeemEvent.k(ValueHolder(categories))
    }

    private fun addIdleDialogHandler(show: Boolean) {
        if (!show) return
        // At most one idle handler is queued: while one sits in pendingDialogs, later calls add
        // nothing. myQueue() uses the calling thread's looper.
        if (pendingDialogs.isEmpty()) {
            val handler = PostIdleHandler(this@MainViewModel)
            pendingDialogs.add(handler)
            Looper.myQueue().addIdleHandler(handler)
        }
    }

    private fun shouldShowUmp() = false

    override fun onCleared() {
        pendingDialogs.clear()
        dialogShowing = false
    }

    fun checkDialogsShowCondition(applicationContext: Context) {
        viewModelScope.launch {
            // Below Android 13 there is no runtime notification permission, so it counts as
            // granted. From 13 on, missing preferences count as not granted.
            val notificationGranted =
                Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || run {
                    var granted = false
                    val preferences = SPUtils.preferences
                    if (preferences == null) {
                        Log.e("SPUtils", "init SHOULD called before any other functions!")
                    } else {
                        granted = preferences.getBoolean("android_notification", false)
                    }
                    granted
                }
            when {
                !notificationGranted -> {
                    mutableRefreshing.j(ValueHolder(Unit))
                    dialogsChecked = false
                }
                !PrivacyChecker.isAgreed(applicationContext) && PrivacyChecker.isInEea() -> {
                    mutableMainPageVisible.j(ValueHolder(Unit))
                    dialogsChecked = false
                }
                needShowContinuousCheckInDialog() -> {
                    mutableCoinsRefresh.j(ValueHolder(Unit))
                    dialogsChecked = false
                }
                shouldShowUmp() -> {
                    mutableCheckInEvent.j(ValueHolder(Unit))
                    dialogsChecked = false
                }
                else -> {
                    val pushWallpapers = wallpapersRepository.getPushWallpapers()
                    // Null and empty push lists are handled alike.
                    if (pushWallpapers == null || pushWallpapers.isEmpty()) {
                        mutableMessageEvent.j(ValueHolder(Unit))
                        onMainPageVisibleToUser()
                        // The flag is cleared before posting, so coins-loaded fires once each time
                        // firstLoad is true.
                        if (firstLoad) {
                            firstLoad = false
                            mutableCoinsLoaded.j(true)
                        }
                        dialogsChecked = false
                    } else {
                        mutableErrorEvent.j(ValueHolder(pushWallpapers))
                        dialogsChecked = false
                    }
                }
            }
        }
    }

    /**
     * The guide shows while either check-in is still open today. Once both are done, it shows
     * again only 8 hours after CoinsCenterActivity.currentMillis. Example: currentMillis at 10:00
     * gives false at 17:59 and true from 18:00.
     */
    private suspend fun needShowCoinsEntryGuide(): Boolean {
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

    /**
     * The local checks run first. The repository task fetch happens only when none of them has
     * ruled the dialog out.
     */
    suspend fun needShowContinuousCheckInDialog(): Boolean {
        if (DateUtils.isToday(wallpapersRepository.getLastContinuousCheckInTime())) {
            return false
        }
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            return false
        }
        if (DateUtils.isToday(0L)) {
            return false
        }

        // A failed fetch, no task of type 300, or one whose valid is not true all give false.
        val result = wallpapersRepository.getCoinAcquisitionTasks()
        if (result !is Result.Success<*>) {
            return false
        }
        val tempList = result.data as List<Task>
        // 300 is the continuous check-in task type
        return tempList.firstOrNull { it.type == 300 }?.valid == true
    }

    /**
     * Reward and task-done events are posted before the suspending guide check, so they go out
     * even while that check is pending. Remove-ads subscribers never see the guide.
     */
    suspend fun onMainPageVisibleToUser() {
        mutableRewardEvent.j(ValueHolder(Unit))
        mutableTaskDone.j(ValueHolder(Unit))
        val s = mutableEntryGuideVisible
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            s.j(false)
        } else {
            s.j(needShowCoinsEntryGuide())
        }
    }

    private val mutableMainPageVisible = Q_2<Boolean>()
    val mainPageVisible: P_2<Boolean> = mutableMainPageVisible

    val mutableCoinsRefresh = Q_2<Boolean>()
    val coinsRefresh: P_2<Boolean> = mutableCoinsRefresh

    private val mutableRewardEvent = Q_2<ValueHolder<Unit>>()
    val rewardEvent: P_2<ValueHolder<Unit>> = mutableRewardEvent

    private val mutableBalanceUpdate = Q_2<Int>()
    val balanceUpdate: P_2<Int> = mutableBalanceUpdate

    private val mutableTaskDone = Q_2<ValueHolder<Unit>>()
    val taskDone: P_2<ValueHolder<Unit>> = mutableTaskDone

    val coinAcquisitionTasks = o0_2.a(wallpapersRepository.observeCoinAcquisitionTasks())

    private val mutableEntryGuideVisible = Q_2<Boolean>()
    val entryGuideVisible: P_2<Boolean> = mutableEntryGuideVisible

    val mutableCoinsLoaded = Q_2<Boolean>()
    val coinsLoaded: P_2<Boolean> = mutableCoinsLoaded

    private val mutableErrorEvent = Q_2<ValueHolder<String>>()
    val errorEvent: P_2<ValueHolder<String>> = mutableErrorEvent

    private val mutableRefreshing = Q_2<Boolean>()
    val refreshing: P_2<Boolean> = mutableRefreshing

    private val mutableSignInEvent = Q_2<ValueHolder<Result.Success<String>>>()
    val signInEvent: P_2<ValueHolder<Result.Success<String>>> = mutableSignInEvent

    private val mutableRedeemEvent = Q_2<ValueHolder<RedeemTask>>()
    val redeemEvent: P_2<ValueHolder<RedeemTask>> = mutableRedeemEvent

    private val mutableMessageEvent = Q_2<ValueHolder<String>>()
    val messageEvent: P_2<ValueHolder<String>> = mutableMessageEvent

    /**
     * Keeps the first task already marked showed. The result is null when the list is null, empty
     * or has none.
     */
    val localNotificationTasks = o0_2.b(
        o0_2.a(
            wallpapersRepository.observeLocalNotificationTasks()
        )
    ) { localNotificationTasks ->
        localNotificationTasks?.firstOrNull {
            it.showed
        }
    }

    private val mutableCoinsEntryGuideState = Q_2<Boolean>()

    init {
        viewModelScope.launch {
            firstLoad = false
        }
        pendingDialogs.clear()
        // distinctUntilChanged skips repeated values, so pending dialogs are cleared each time
        // readiness turns true, not on every repeat emission.
        AdSdkState.adSdkReady.asSharedFlow().distinctUntilChanged().onEach { ready ->
            if (ready) {
                pendingDialogs.clear()
            }
        }.launchIn(viewModelScope)
    }

    companion object {
        @JvmStatic
        fun needShowUmpDialog(): Boolean {
            // When preferences are not initialised, the value stays false and the method answers
            // true. A stored true for UMP_SHOW answers false.
            var value: Any = false
            val getter = PrefsValueGetter("UMP_SHOW", 1)
            if (SPUtils.preferences == null) {
                Log.e("SPUtils", "init SHOULD called before any other functions!")
            } else {
                value = getter.invoke()
            }
            return !(value as Boolean)
        }
    }

}
