package com.valvobex.wallpaper.ui.puzzle

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.AppContextHolder
import ads.AdRegistry
import com.valvobex.wallpaper.data.model.puzzle.PuzzleProps
import com.valvobex.wallpaper.data.source.WallpapersRepository

/**
 * The puzzle screen's state that outlives the view: the coin balance, the props bought in the
 * store (kept in preferences), and the pending rewarded ads. Each ad kind has "requested" flags
 * that the screen sets before showing the ad; [PuzzleAdListener] only forwards events while they
 * are set, then clears them.
 */
class PuzzleViewModel(private val repository: WallpapersRepository) : ViewModel() {

    /** Where coin rewards are saved. */
    val coinStore: WallpapersRepository
        get() = repository

    @Suppress("UNCHECKED_CAST")
    val coins: LiveData<Int> = repository.observerCoinsBalance() as LiveData<Int>

    /** Same as [coins]. */
    val coinsState: LiveData<Int>
        get() = coins

    private val prefs = AppContextHolder.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val _propsState = MutableLiveData(readProps())
    val propsState: LiveData<PuzzleProps> = _propsState

    val coinsNum: Int
        get() = coins.value ?: 0

    /** Props held from the store. */
    val allProps: PuzzleProps
        get() = _propsState.value ?: PuzzleProps()

    /** Number of props held (hints and lives together). */
    val pieceNum: Int
        get() = allProps.hint + allProps.live

    var onLiveAdShow: (() -> Unit)? = null
    var onLiveAdReward: (() -> Unit)? = null
    var onLiveAdFail: (() -> Unit)? = null
    var onHintAdShow: (() -> Unit)? = null
    var onHintAdReward: (() -> Unit)? = null
    var onHintAdFail: (() -> Unit)? = null
    var onMoreRewardAdShow: (() -> Unit)? = null
    var onMoreRewardAdReward: (() -> Unit)? = null
    var onMoreRewardAdFail: (() -> Unit)? = null

    var isLiveAdRequested = false
    var liveAdScene = 0
    var isHintAdRequested = false
    var hintAdScene = 0

    /** The generic pending ad (the revive and store paths): whether one is loading and for what. */
    var isAdLoading = false
    var adUseType = 0
    var isRewarding = false

    private val adListeners = mutableListOf<Pair<String, PuzzleAdListener>>()

    init {
        repository.refreshCoinsBalance()
    }

    /** Keeps one listener per placement: a recreated screen's listener replaces the old one. */
    internal fun register(oid: String, listener: PuzzleAdListener) {
        adListeners.removeAll { (registeredOid, old) ->
            (registeredOid == oid).also { same -> if (same) AdRegistry.removeListener(oid, old) }
        }
        adListeners.add(oid to listener)
    }

    fun resetLiveAd() {
        isLiveAdRequested = false
        liveAdScene = 0
    }

    fun resetHintAd() {
        isHintAdRequested = false
        hintAdScene = 0
    }

    fun resetAd() {
        isAdLoading = false
        adUseType = 0
    }

    /** Buys [amount] of prop [type] (1 hint, 2 life) for [price] coins; false when coins are short. */
    fun buyProp(type: Int, amount: Int, price: Int): Boolean {
        if (price > coinsNum) return false
        if (price > 0) repository.consumeCoins(price)
        addProp(type, amount)
        return true
    }

    /** Adds [amount] of prop [type] (1 hint, 2 life, 3 health) to the held props. */
    fun addProp(type: Int, amount: Int) {
        val props = allProps
        val updated = PuzzleProps().apply {
            hint = props.hint + if (type == 1) amount else 0
            live = props.live + if (type == 2) amount else 0
            health = props.health + if (type == 3) amount else 0
        }
        prefs.edit()
            .putInt(KEY_HINT, updated.hint)
            .putInt(KEY_LIVE, updated.live)
            .putInt(KEY_HEALTH, updated.health)
            .apply()
        _propsState.value = updated
    }

    private fun readProps(): PuzzleProps = PuzzleProps().apply {
        hint = prefs.getInt(KEY_HINT, 0)
        live = prefs.getInt(KEY_LIVE, 0)
        health = prefs.getInt(KEY_HEALTH, 0)
    }

    override fun onCleared() {
        adListeners.forEach { (oid, listener) -> AdRegistry.removeListener(oid, listener) }
        adListeners.clear()
        super.onCleared()
    }

    companion object {
        private const val PREFS_NAME = "puzzle_props"
        private const val KEY_HINT = "hint"
        private const val KEY_LIVE = "live"
        private const val KEY_HEALTH = "health"
    }
}
