package com.valvobex.wallpaper.ui.puzzle

import adcallback.AdCallback2
import com.valvobex.wallpaper.misc.ad.AdId

/**
 * Forwards one rewarded placement's events to [viewModel]'s callbacks: [kind] 2 the extra-life ad
 * (puzzle_live), 1 the hint ad (puzzle_hint), 0 the store's "more reward" ad. Live and hint events
 * are forwarded only while the screen has asked for that ad; a closed ad that did not reward
 * counts as a failure. The listener unregisters itself when the view model is cleared.
 */
class PuzzleAdListener(private val viewModel: PuzzleViewModel, private val kind: Int) : AdCallback2() {

    private var rewarded = false

    init {
        viewModel.register(oidOf(kind), this)
    }

    private fun isRequested(): Boolean = when (kind) {
        KIND_LIVE -> viewModel.isLiveAdRequested
        KIND_HINT -> viewModel.isHintAdRequested
        else -> true
    }

    private fun finish(success: Boolean) {
        when (kind) {
            KIND_LIVE -> {
                if (success) viewModel.onLiveAdReward?.invoke() else viewModel.onLiveAdFail?.invoke()
                viewModel.resetLiveAd()
            }
            KIND_HINT -> {
                if (success) viewModel.onHintAdReward?.invoke() else viewModel.onHintAdFail?.invoke()
                viewModel.resetHintAd()
            }
            else -> {
                if (success) viewModel.onMoreRewardAdReward?.invoke() else viewModel.onMoreRewardAdFail?.invoke()
            }
        }
        rewarded = false
    }

    override fun onAdShown(oid: String, adId: AdId) {
        if (!isRequested()) return
        rewarded = false
        when (kind) {
            KIND_LIVE -> viewModel.onLiveAdShow?.invoke()
            KIND_HINT -> viewModel.onHintAdShow?.invoke()
            else -> viewModel.onMoreRewardAdShow?.invoke()
        }
    }

    override fun onAdRewarded(oid: String, adId: AdId) {
        if (isRequested()) rewarded = true
    }

    override fun onAdClosed(oid: String) {
        if (isRequested()) finish(rewarded)
    }

    override fun onAdShowFailed(oid: String, adId: AdId) {
        if (isRequested()) finish(false)
    }

    /** A failed load only matters while the screen waits for this ad (live and hint). */
    override fun onAdFailed(oid: String, errorMsg: String) {
        if (kind != KIND_MORE && isRequested()) finish(false)
    }

    companion object {
        const val KIND_MORE = 0
        const val KIND_HINT = 1
        const val KIND_LIVE = 2

        fun oidOf(kind: Int): String = when (kind) {
            KIND_LIVE -> "puzzle_live"
            KIND_HINT -> "puzzle_hint"
            else -> "puzzle_more_reward"
        }
    }
}
