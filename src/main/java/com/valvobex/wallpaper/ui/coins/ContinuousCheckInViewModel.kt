/*
 * Holds the state of the continuous check-in dialog. Coin tasks come through a switchMap on a
 * trigger, and the balance, streak and last check-in time come from the repository. One-shot
 * events are wrapped in ValueHolder. claimTask checks the network and picks the sub-task for the
 * current streak. It then either asks the UI to show the reward ad or credits the coins at once.
 * The ad's results return through a CoinsAdListener, which is added in init and removed in
 * onCleared.
 */
package com.valvobex.wallpaper.ui.coins

import ads.AdRegistry
import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.coin.Task
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.misc.report.ReportEvents

/**
 * View model for the continuous check-in dialog.
 */
class ContinuousCheckInViewModel(val repository: DefaultWallpapersRepository) : ViewModel() {

    // Setting it to true starts loading the coin acquisition tasks.
    private val tasksTrigger = MutableLiveData(false)
    @Suppress("UNCHECKED_CAST")
    private val coinTasks = tasksTrigger.switchMap(CoinsViewModelLambda(this, 0) as (Any?) -> LiveData<Any?>)
    val coinsBalance = repository.observerCoinsBalance()
    val tasks = coinTasks.map(CoinsTaskMapper(2))
    val currentTask = tasks.map(CoinsTaskMapper(3))
    val taskProgress = tasks.map(CoinsTaskMapper(4))
    internal val mutableTaskStatus = MutableLiveData<ValueHolder<Unit>>()
    val taskStatus: LiveData<ValueHolder<Unit>> = mutableTaskStatus
    val mutableClaimState = MutableLiveData<Boolean>()
    val claimState:LiveData<Boolean> = mutableClaimState
    val lastCheckInTime = repository.observeLastContinuousCheckInTime()
    val checkInTimeLabel = lastCheckInTime.map(CoinsTaskMapper(5))
    val continuousCheckInDays = repository.observeContinuousCheckInDays()
    private val mutableCoinsEarned = MutableLiveData(0)
    val coinsEarned:LiveData<Int> = mutableCoinsEarned
    /**
     * Read once at construction, so a later registry change does not alter how claimTask credits
     * coins.
     */
    val adsEnabled = AdRegistry.hasAd("continuous_coins_reward")
    private val coinsAdListener = CoinsAdListener(this, 0)
    private val mutableCoinsEvent = MutableLiveData<ValueHolder<Unit>>()
    val coinsEvent: LiveData<ValueHolder<Unit>> = mutableCoinsEvent
    internal val mutableCheckInEvent = MutableLiveData<ValueHolder<Int>>()
    val checkInEvent: LiveData<ValueHolder<Int>> = mutableCheckInEvent
    val mutableErrorEvent = MutableLiveData<ValueHolder<Unit>>()
    val mutableRewardEvent = MutableLiveData<ValueHolder<Unit>>()
    val rewardEvent: LiveData<ValueHolder<Unit>> = mutableRewardEvent

    init {
        // The first value is true, so the first task load also asks the repository to refresh.
        tasksTrigger.value = true
        refreshAdAvailability()
        AdRegistry.addListener("continuous_coins_reward", coinsAdListener)
    }

    override fun onCleared(){
        // The cleared view model stops hearing the reward ad. The ad is loaded again; nothing
        // happens if no ad has this oid.
        AdRegistry.removeListener("continuous_coins_reward", coinsAdListener)
        AdRegistry.slots.firstOrNull { it.oid == "continuous_coins_reward" }?.load()
    }

    fun claimTask(context: Context) {
        val cm = context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = try {
            cm.activeNetworkInfo
        }catch (e: Exception){
            null
        }
        // When there is no network or the lookup throws, only the error event fires and nothing is
        // credited.
        if(network==null||!network.isConnected){
            mutableErrorEvent.value = ValueHolder(Unit)
            return
        }
        // The streak length indexes the sub-task: with 2 days done, the sub-task at index 2 is
        // claimed. An index past the end, or no task, does nothing.
        val continuousDays = continuousCheckInDays.value?:0
        (tasks.value as Task?)?.subTasks?.getOrNull(continuousDays)?.apply {
            // coinsEarned must be set before the ad event, because the listener reads it in
            // onAdRewarded to save the coins.
            mutableCoinsEarned.value = value
            if(adsEnabled){
                mutableCoinsEvent.value = ValueHolder(Unit)
            }else{
                // Without ads, the coins are saved and the check-in is recorded at once. The same
                // check-in event that the listener sends after a rewarded close is then sent here.
                repository.saveCoins(coinsEarned.value?:0)
                repository.continuousCheckIn()
                mutableCheckInEvent.value = ValueHolder(continuousCheckInDays.value?:0)
            }
            ReportEvents.reportCoinTaskClick("continuous_dialog", type, coinsBalance.value?:0, null)
        }
    }

    /**
     * Set to true only when a slot with this oid exists and is ready. It is called at init and
     * again by the listener when the ad loads or shows.
     */
    fun refreshAdAvailability() {
        mutableClaimState.value =
            AdRegistry.slots.firstOrNull { it.oid == "continuous_coins_reward" }?.isReady() ?: false
    }
}
