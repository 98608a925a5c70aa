/*
 * Lets the new-user reward be claimed once. claim sets a claimed flag and posts claimState inside
 * viewModelScope, then logs a button click tagged with source.
 */
package com.valvobex.wallpaper.ui.coins

import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import kotlinx.coroutines.launch

/**
 * view model for new user reward
 */
class NewUserRewardViewModel(val repository: DefaultWallpapersRepository): ViewModel() {

    val coinsBalance = repository.observerCoinsBalance()

    /**
     * Sent with the analytics event and defaults to "unknown" until set within the module.
     */
    internal var source: String = "unknown"
    private val mutableResource = MutableLiveData<String>()

    private val mutableClaimState = MutableLiveData<Unit>()
    val claimState: LiveData<Unit> = mutableClaimState

    private val claimed = MutableLiveData<Boolean>()

    fun claim(){
        // Once claimed is true, later calls return without posting or logging.
        if(claimed.value==true){
            return
        }
        viewModelScope.launch {
            claimed.value = true
            mutableClaimState.value = Unit
        }
        AnalyticsLogger.logEvent("new_reward_dialog", "button_click", bundleOf("source" to source))
    }

}
