package com.valvobex.wallpaper.ui.puzzle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valvobex.wallpaper.CoinsUpdateEvent
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.puzzle.StoreRewardState

/**
 * Shared by the puzzle screen and its props store dialog. The dialog asks for rewarded ads
 * ([requestLiveAd], [requestHintAd]) and the screen shows them; the screen posts the outcome
 * ([storeRewardEvent], [coinsUpdate]) and the dialog updates its offers. [loadingType] is the
 * offer waiting for an ad (0 none, 1 hint, 2 life); [reset] clears it.
 */
class PuzzleStoreViewModel : ViewModel() {

    private val _liveAdEvent = MutableLiveData<ValueHolder<Unit>>()
    val liveAdEvent: LiveData<ValueHolder<Unit>> = _liveAdEvent

    private val _hintAdRequest = MutableLiveData<ValueHolder<Unit>>()
    val hintAdRequest: LiveData<ValueHolder<Unit>> = _hintAdRequest

    /** Set when the store changed what the screen shows (e.g. after a purchase). */
    val refreshState = MutableLiveData<Boolean>()

    val storeRewardEvent = MutableLiveData<ValueHolder<StoreRewardState>>()

    val coinsUpdate = MutableLiveData<CoinsUpdateEvent>()

    private val _loadingType = MutableLiveData(0)
    val loadingType: LiveData<Int> = _loadingType

    fun requestLiveAd() {
        _loadingType.value = 2
        _liveAdEvent.value = ValueHolder(Unit)
    }

    fun requestHintAd() {
        _loadingType.value = 1
        _hintAdRequest.value = ValueHolder(Unit)
    }

    fun refresh() {
        refreshState.value = true
    }

    fun reset() {
        _loadingType.value = 0
    }
}
