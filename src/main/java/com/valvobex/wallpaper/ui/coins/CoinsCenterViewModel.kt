/*
 * Holds the coins center state: the repository balance, the readiness of four rewarded-ad slots,
 * reward amounts, and the counters that CoinsAdCallback updates across a chain of ads. On creation
 * it reads each slot's readiness, registers one callback per slot with AdRegistry and starts
 * loadTasks in viewModelScope. Granted coins wait in pendingCoins until startBalanceAnimation
 * drives balanceText through coinsAnimator. onCleared stops the animator and releases all four
 * slots.
 */
package com.valvobex.wallpaper.ui.coins

import android.animation.ValueAnimator
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.args.CoinMoreReportArgs
import com.valvobex.wallpaper.data.model.coin.Task
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository

import animation.AnimatorEndListener

import ads.AdRegistry

import kotlinx.coroutines.launch

class CoinsCenterViewModel(val wallpapersRepository: DefaultWallpapersRepository) : ViewModel() {
    val coinsBalance = wallpapersRepository.observerCoinsBalance()
    /**
     * Holds coins already saved to the repository but not yet animated; it is reset to 0 each time
     * an animation starts.
     */
    var pendingCoins = 0
    /**
     * Seeded once from the balance value at construction and not bound to it afterwards. Later
     * balance changes reach this text through coinsAnimator.
     */
    val balanceText = MutableLiveData("${coinsBalance.value}")
    val balanceTextData: LiveData<String> get() = balanceText
    var pendingTask: Task? = null
    val toastMessage = MutableLiveData<String>()
    val toastMessageData: LiveData<String> get() = toastMessage
    val coinsAnimator = ValueAnimator().apply {
        addListener(
            AnimatorEndListener(3, this@CoinsCenterViewModel, this)
        )
    }
    val coinsAnimatorListener = CoinsAnimatorListener(this, 0)
    val taskList = MutableLiveData<List<Task>>()
    val taskListData: LiveData<List<Task>> get() = taskList
    val dialogMessage = MutableLiveData<String>()
    val dialogMessageData: LiveData<String> get() = dialogMessage
    /** The coins center rows: balance header, task rows and at most one native ad. */
    val dialogState = MutableLiveData<List<CoinsMarker>>()
    val dialogStateData: LiveData<List<CoinsMarker>> get() = dialogState
    val adCoinsAvailable = MutableLiveData<Boolean>()
    val adCoinsAvailableData: LiveData<Boolean> get() = adCoinsAvailable
    val coinsRewardEvent = MutableLiveData<ValueHolder<Unit>>()
    val coinsRewardEventData: LiveData<ValueHolder<Unit>> get() = coinsRewardEvent
    val dailyCheckInAvailable = MutableLiveData<Boolean>()
    val dailyCheckInAvailableData: LiveData<Boolean> get() = dailyCheckInAvailable
    val lastDailyCheckInTimeSource = wallpapersRepository.observeLastDailyCheckInTime()
    /**
     * Maps the stored last check-in time, in milliseconds, to whether that check-in happened
     * today.
     */
    val dailyCheckInTime = lastDailyCheckInTimeSource.map(CoinsTaskMapper(0))
    val continuousRewardEnabled = AdRegistry.isEnabled("continuous_coins_reward")
    val rewardFailedEvent = MutableLiveData<ValueHolder<Unit>>()
    val rewardFailedEventData: LiveData<ValueHolder<Unit>> get() = rewardFailedEvent
    val continuousCheckInAvailable = MutableLiveData<Boolean>()
    val continuousCheckInAvailableData: LiveData<Boolean> get() = continuousCheckInAvailable
    val lastContinuousCheckInTimeSource = wallpapersRepository.observeLastContinuousCheckInTime()
    val continuousCheckInTime = lastContinuousCheckInTimeSource.map(CoinsTaskMapper(1))
    val continuousCheckInDaysSource = wallpapersRepository.observeContinuousCheckInDays()
    /**
     * Starts at 0 and is separate from continuousCheckInDaysSource. CoinsAdCallback reads this one
     * as the continuous check-in reward.
     */
    val continuousCheckInDays = MutableLiveData(0)
    val continuousCheckInDaysData: LiveData<Int> get() = continuousCheckInDays
    var adsLoaded = false
    val moreAdRewardEvent = MutableLiveData<ValueHolder<CoinMoreReportArgs>>()
    val moreAdRewardEventData: LiveData<ValueHolder<CoinMoreReportArgs>> get() = moreAdRewardEvent
    var adCoinsReward = 0
    var dailyCoinsReward = 0
    /**
     * Holds the amount of the latest check-in or ad-coins grant; each extra-coins ad pays it
     * again.
     */
    var lastGrantedCoins = 0
    val adDismissedEvent = MutableLiveData<ValueHolder<Unit>>()
    val adDismissedEventData: LiveData<ValueHolder<Unit>> get() = adDismissedEvent
    /**
     * These three counters (summed coins, starting task and ad count of the current chain) go into
     * every CoinMoreReportArgs.
     */
    var sessionCoins = 0
    var rewardCode = 0
    var rewardRound = 0
    val rewardsGrantedEvent = MutableLiveData<ValueHolder<Unit>>()
    val rewardsGrantedEventData: LiveData<ValueHolder<Unit>> get() = rewardsGrantedEvent
    var reportSource = "unknown"
    var reportExtras: Bundle? = null
    val pendingRewardEvent = MutableLiveData<ValueHolder<Int>>()
    val pendingRewardEventData: LiveData<ValueHolder<Int>> get() = pendingRewardEvent
    /** Posted by CoinsClickBinding each time its root frame is clicked. */
    @JvmField
    val clickEvent = MutableLiveData<ValueHolder<Unit>>()

    companion object {
        // Looks the slot up by oid on each call and returns false when no such slot is registered.
        fun isMoreAdCoinsEnabled(): Boolean {
            val slot = AdRegistry.slots.firstOrNull { it.oid == "more_ad_coins_reward" }
            return slot?.isReady() ?: false
        }
    }

    /**
     * Cancels the animator before removing its listener, so no further frame writes balanceText. A
     * slot is released only if it is registered.
     */
    override fun onCleared() {
        coinsAnimator.cancel()
        coinsAnimator.removeUpdateListener(coinsAnimatorListener)
        AdRegistry.slots.firstOrNull { it.oid == "ad_coins_reward" }?.release()
        AdRegistry.slots.firstOrNull { it.oid == "daily_coins_reward" }?.release()
        AdRegistry.slots.firstOrNull { it.oid == "continuous_coins_reward" }?.release()
        AdRegistry.slots.firstOrNull { it.oid == "more_ad_coins_reward" }?.release()
    }

    /**
     * Counts from the balance minus points up to the current balance, so the coins must already be
     * saved. For example, a balance of 120 with 40 points counts from 80 to 120; a missing balance
     * counts as 0.
     */
    fun startBalanceAnimation(points: Int) {
        val curr = coinsBalance.value ?: 0
        coinsAnimator.setIntValues(curr - points, curr)
        coinsAnimator.start()
    }

    fun updateAdCoinsAvailable() {
        val slot = AdRegistry.slots.firstOrNull { it.oid == "ad_coins_reward" }
        adCoinsAvailable.value = slot?.isReady() ?: false
    }

    fun updateContinuousCheckInAvailable() {
        val slot = AdRegistry.slots.firstOrNull { it.oid == "continuous_coins_reward" }
        continuousCheckInAvailable.value = slot?.isReady() ?: false
    }

    fun updateDailyCheckInAvailable() {
        val slot = AdRegistry.slots.firstOrNull { it.oid == "daily_coins_reward" }
        dailyCheckInAvailable.value = slot?.isReady() ?: false
    }

    /**
     * The update listener is added here because coinsAnimatorListener is declared after
     * coinsAnimator and would still be null inside that apply block.
     */
    init {
        coinsAnimator.addUpdateListener(coinsAnimatorListener)
        updateAdCoinsAvailable()
        updateDailyCheckInAvailable()
        updateContinuousCheckInAvailable()
        AdRegistry.addListener("ad_coins_reward", CoinsAdCallback(this, 3))
        AdRegistry.addListener("more_ad_coins_reward", CoinsAdCallback(this, 2))
        AdRegistry.addListener("daily_coins_reward", CoinsAdCallback(this, 1))
        AdRegistry.addListener("continuous_coins_reward", CoinsAdCallback(this, 0))
        viewModelScope.launch { loadTasks(this@CoinsCenterViewModel) }
    }
}
