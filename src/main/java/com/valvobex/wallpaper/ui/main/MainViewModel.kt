/*
 * Holds the main screen's state and one-shot events as LiveData, fed by a WallpapersRepository.
 * Construction refreshes local notification and coin tasks, publishes the task list to taskResult,
 * and clears pendingDialogs both at once and whenever the ad SDK reports ready.
 * checkDialogsShowCondition walks a fixed priority order (notification grant, privacy consent,
 * continuous check-in, push wallpapers) and posts the event for the first case that applies. The
 * empty-push case calls onMainPageVisibleToUser, which decides the coins-entry guide through
 * needShowCoinsEntryGuide. The firstLoad flag is shared between isCoinsEntryGuideNeeded and the
 * first empty-push pass.
 */
package com.valvobex.wallpaper.ui.main

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Looper
import android.text.format.DateUtils
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.apimodel.ApiSection
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.model.coin.Task
import com.valvobex.wallpaper.data.model.notification.LocalNotificationTask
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
     * Any value that is not an Int, null included, is shown as a balance of 0.
     */
    val coinsBalance = wallpapersRepository.observerCoinsBalance().map { (it as? Int) ?: 0 }

    // dialogs show event
    private val mutableDialogShow = MutableLiveData<ValueHolder<DialogType>>()
    val dialogShow: LiveData<ValueHolder<DialogType>> = mutableDialogShow

    private val mutableContinuousCheckIn = MutableLiveData<Boolean>()
    val continuousCheckIn: LiveData<Boolean> = mutableContinuousCheckIn

    private val mutableDialogDismiss = MutableLiveData<Dialog>()

    private val mutableCoinsEntryGuide = MutableLiveData<Boolean>()
    val coinsEntryGuide: LiveData<Boolean> = mutableCoinsEntryGuide

    private val mutableCheckInEvent = MutableLiveData<ValueHolder<Any>>()
    /**
     * Receives Unit from the UMP branch of checkDialogsShowCondition.
     */
    val checkInEvent: MutableLiveData<ValueHolder<Any>> = mutableCheckInEvent

    /**
     * 任务 Dialog 展示互斥
     */
    private val pendingDialogs = hashSetOf<PostIdleHandler>()

    /**
     * Cleared, with coinsLoaded set to true, only by the first empty-push pass of
     * checkDialogsShowCondition; the second init block sets it back to true from a coroutine.
     */
    private var firstLoad = true

    /** The drawer's coins-entry guide is still due on this first load (cleared once shown). */
    var isCoinsEntryGuideNeeded: Boolean
        get() = firstLoad
        set(value) {
            // This writes firstLoad directly, so clearing it here also stops
            // checkDialogsShowCondition from ever posting coinsLoaded.
            firstLoad = value
        }

    private var dialogShowing = false

    /**
     * Every branch of checkDialogsShowCondition sets this back to false.
     */
    private var dialogsChecked = false
    /**
     * When true, needShowCoinsEntryGuide returns false before any date check, and canShowWhen
     * returns false.
     */
    var coinsEntryGuideSuppressed = false
    private var canShowDialogs = true

    /** The repository the main screen reads directly (push wallpapers, notification tasks). */
    val repository: WallpapersRepository
        get() = wallpapersRepository

    /** The unlock native ad is preloaded at most once per view model. */
    var shouldLoadUnlockAd = true

    /** Idle-time dialog handlers still queued; the preload pass clears them. */
    val pendingPreloads: MutableSet<PostIdleHandler>
        get() = pendingDialogs

    /** The latest coin-task list (the lucky-spin task decides the coins-entry guide). */
    val taskResult = MutableLiveData<Result<List<Task>>>()

    /** Whether the coins-entry guide shows; written by the main page. */
    val coinsEntryGuideEvent: MutableLiveData<Boolean>
        get() = mutableCoinsEntryGuide

    /** False while the themes page is the pager's current page. */
    val mainPageVisibleEvent = MutableLiveData<Boolean>()

    /** Set by any fragment result the main page receives. */
    var modified = false

    /**
     * Both refreshes run one after the other in this coroutine, so getCoinAcquisitionTasks reads
     * the list only after they finish.
     */
    init {
        viewModelScope.launch {
            wallpapersRepository.refreshLocalNotificationTasks()
            wallpapersRepository.refreshCoinAcquisitionTasks()
            @Suppress("UNCHECKED_CAST")
            taskResult.value = wallpapersRepository.getCoinAcquisitionTasks()
        }
    }

    /**
     * Posts to redeemEvent in every case: the sections without the second one on success, null
     * when a successful result has no sections, and an empty list on a failed result or an
     * exception.
     */
    suspend fun loadCategory() {
        val categories = try {
            val result = wallpapersRepository.getCategorys(
                "glnew",
                0, 100
            )
            // With fewer than two sections, removeAt(1) throws IndexOutOfBoundsException, which
            // the catch turns into an empty list; for example, one section posts an empty list,
            // not that section.
            if (result is Result.Success) result.data.sections?.toMutableList()
                ?.apply { removeAt(1) } // drop the second section
            else listOf()
        } catch (e: Exception) {
            listOf()
        }
        // postValue lets this be called off the main thread; observers get the value later on the
        // main thread.
        mutableRedeemEvent.postValue(ValueHolder(categories))
    }

    /**
     * Registers at most one PostIdleHandler on the calling thread's message queue, so that thread
     * needs a Looper. A second call while pendingDialogs is non-empty does nothing, and show ==
     * false returns at once.
     */
    private fun addIdleDialogHandler(show: Boolean) {
        if (!show) return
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

    /**
     * Posts only the event of the first condition that holds in the when below, so earlier checks
     * win. For example, on API 33 with no saved notification grant, only refreshing gets true,
     * even if privacy consent is also missing.
     */
    fun checkDialogsShowCondition(applicationContext: Context) {
        viewModelScope.launch {
            // Below API 33 the permission counts as granted. Otherwise the saved
            // "android_notification" flag decides, and a null SPUtils.preferences logs an error
            // and counts as not granted.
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
                    // Setting value directly works here because viewModelScope runs on the main
                    // thread.
                    mutableRefreshing.value = ValueHolder(true)
                    dialogsChecked = false
                }
                // isInEea is checked only when the user has not agreed.
                !PrivacyChecker.isAgreed(applicationContext) && PrivacyChecker.isInEea() -> {
                    mutableMainPageVisible.value = ValueHolder(true)
                    dialogsChecked = false
                }
                needShowContinuousCheckInDialog() -> {
                    mutableCoinsRefresh.value = ValueHolder(Unit)
                    dialogsChecked = false
                }
                shouldShowUmp() -> {
                    mutableCheckInEvent.value = ValueHolder(Unit)
                    dialogsChecked = false
                }
                else -> {
                    // Null and empty push lists are handled the same way: the page counts as
                    // visible, and only on the first pass is coinsLoaded set to true.
                    val pushWallpapers = wallpapersRepository.getPushWallpapers()
                    if (pushWallpapers == null || pushWallpapers.isEmpty()) {
                        onMainPageVisibleToUser()
                        if (firstLoad) {
                            firstLoad = false
                            mutableCoinsLoaded.value = true
                        }
                        dialogsChecked = false
                    } else {
                        // A non-empty push list is handed to the screen through errorEvent.
                        mutableErrorEvent.value = ValueHolder(pushWallpapers)
                        dialogsChecked = false
                    }
                }
            }
        }
    }

    /**
     * Checks in this order: suppressed gives false; no continuous check-in today gives true; no
     * daily check-in today gives true. With both done today, it returns false only within 8 hours
     * of CoinsCenterActivity.currentMillis. For example, 3 hours later gives false and 9 hours
     * later gives true.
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
     * Returns false if the continuous check-in was done today or the user has a remove-ads
     * subscription. Otherwise it is true only when the coin tasks load successfully and the first
     * task of type 300 has valid == true; a failed load or a missing task gives false.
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

        val result = wallpapersRepository.getCoinAcquisitionTasks()
        if (result !is Result.Success<*>) {
            return false
        }
        val tempList = result.data as List<Task>
        // 300 is the continuous check-in task type
        return tempList.firstOrNull { it.type == 300 }?.valid == true
    }

    /**
     * Posts rewardEvent and taskDone on each call, then sets entryGuideVisible: false for
     * remove-ads subscribers, otherwise the result of needShowCoinsEntryGuide. It sets values
     * directly, so it must run on the main thread.
     */
    suspend fun onMainPageVisibleToUser() {
        mutableRewardEvent.value = ValueHolder(Unit)
        mutableTaskDone.value = ValueHolder(Unit)
        val s = mutableEntryGuideVisible
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            s.value = false
        } else {
            s.value = needShowCoinsEntryGuide()
        }
    }

    /**
     * Gets true when privacy consent is still needed.
     */
    private val mutableMainPageVisible = MutableLiveData<ValueHolder<Boolean>>()
    val mainPageVisible: LiveData<ValueHolder<Boolean>> = mutableMainPageVisible

    /**
     * Posted when needShowContinuousCheckInDialog returns true in checkDialogsShowCondition.
     */
    val mutableCoinsRefresh = MutableLiveData<ValueHolder<Unit>>()
    val coinsRefresh: LiveData<ValueHolder<Unit>> = mutableCoinsRefresh

    private val mutableRewardEvent = MutableLiveData<ValueHolder<Unit>>()
    val rewardEvent: LiveData<ValueHolder<Unit>> = mutableRewardEvent

    private val mutableBalanceUpdate = MutableLiveData<Int>()
    val balanceUpdate: LiveData<Int> = mutableBalanceUpdate

    private val mutableTaskDone = MutableLiveData<ValueHolder<Unit>>()
    val taskDone: LiveData<ValueHolder<Unit>> = mutableTaskDone

    /**
     * Consecutive equal task lists are dropped before they reach observers.
     */
    val coinAcquisitionTasks = wallpapersRepository.observeCoinAcquisitionTasks().distinctUntilChanged()

    private val mutableEntryGuideVisible = MutableLiveData<Boolean>()
    val entryGuideVisible: LiveData<Boolean> = mutableEntryGuideVisible

    /**
     * Set to true once, on the first empty-push pass while firstLoad is still true.
     */
    val mutableCoinsLoaded = MutableLiveData<Boolean>()
    val coinsLoaded: LiveData<Boolean> = mutableCoinsLoaded

    private val mutableErrorEvent = MutableLiveData<ValueHolder<List<Wallpaper>>>()
    val errorEvent: LiveData<ValueHolder<List<Wallpaper>>> = mutableErrorEvent

    /**
     * Gets true when the notification permission is not granted.
     */
    private val mutableRefreshing = MutableLiveData<ValueHolder<Boolean>>()
    val refreshing: LiveData<ValueHolder<Boolean>> = mutableRefreshing

    private val mutableSignInEvent = MutableLiveData<ValueHolder<Boolean>>()
    val signInEvent: LiveData<ValueHolder<Boolean>> = mutableSignInEvent

    private val mutableRedeemEvent = MutableLiveData<ValueHolder<List<ApiSection>?>>()
    val redeemEvent: LiveData<ValueHolder<List<ApiSection>?>> = mutableRedeemEvent

    private val mutableMessageEvent = MutableLiveData<ValueHolder<String>>()
    val messageEvent: LiveData<ValueHolder<String>> = mutableMessageEvent

    /** Asks the screen to show its bottom ad container (sections could not be shown). */
    val showAdContainer = MutableLiveData<ValueHolder<Unit>>()

    /** Asks the screen to show the coins-entry guide after the consent check. */
    val showWhen = MutableLiveData<ValueHolder<Unit>>()

    /** The guide is never shown to remove-ads subscribers or after it was suppressed. */
    fun canShowWhen(): Boolean =
        !coinsEntryGuideSuppressed && !SubscriptionStateHelper.isRemoveAdsSubscribed()

    /** Posted by the main binding when its action text is clicked. */
    val closeSubscribeEvent = MutableLiveData<ValueHolder<Unit>>()

    /**
     * Keeps only LocalNotificationTask items and yields the first one whose trigger time is at or
     * before now, or null if there is none or the value is not a list. The current time is read
     * per emission, so a task that becomes due later is picked up only on the next emission.
     */
    val localNotificationTasks = wallpapersRepository.observeLocalNotificationTasks()
        .distinctUntilChanged()
        .map { localNotificationTasks ->
        (localNotificationTasks as? List<*>)?.filterIsInstance<LocalNotificationTask>()?.firstOrNull {
            // A task counts as shown once its daily trigger time has passed.
            it.triggerTime() <= System.currentTimeMillis()
        }
    }

    private val mutableCoinsEntryGuideState = MutableLiveData<Boolean>()

    /**
     * Initializers and init blocks run in declaration order, so this block runs after every
     * property above it exists. It clears pendingDialogs now and again each time readyFlow turns
     * true; repeated equal values are skipped.
     */
    init {
        viewModelScope.launch {
            firstLoad = true
        }
        pendingDialogs.clear()
        AdSdkState.readyFlow.asSharedFlow().distinctUntilChanged().onEach { ready ->
            if (ready == true) {
                pendingDialogs.clear()
            }
        }.launchIn(viewModelScope)
    }

    companion object {
        /**
         * Reads UMP_SHOW through PrefsValueGetter and returns its negation. A null from the
         * getter, or an uninitialised SPUtils, counts as false and so returns true; the stored
         * value is cast to Boolean.
         */
        @JvmStatic
        fun needShowUmpDialog(): Boolean {
            var value: Any = false
            val getter = PrefsValueGetter("UMP_SHOW", 1)
            if (SPUtils.preferences == null) {
                Log.e("SPUtils", "init SHOULD called before any other functions!")
            } else {
                value = getter.invoke() ?: false
            }
            return !(value as Boolean)
        }
    }

}
