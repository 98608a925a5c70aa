/*
 * Settles a rewarded-ad result: success saves the coin reward and posts a coins-update event,
 * failure toasts the ad-error message, and both paths reset the store and clear the rewarding
 * flag.
 */
package com.valvobex.wallpaper.ui.puzzle

import com.bumptech.glide.AppHelpers
import com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k.R
import com.valvobex.wallpaper.CoinsUpdateEvent

private class AdResultAction(private val activity: PuzzleActivity) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (success) {
            val oldCoins = activity.puzzleViewModel.coins.value ?: 0
            val coinReward = activity.control.coinReward
            activity.puzzleViewModel.coinStore.saveCoins(coinReward)
            activity.storeViewModel.apply {
                // The event pairs the coin count read before saving, or 0 if it was null, with the
                // reward.
                coinsUpdate.value = CoinsUpdateEvent(oldCoins to coinReward)
                reset()
            }
        } else {
            AppHelpers.toast(activity, R.string.puzzle_live_ad_error_hint)
            activity.storeViewModel.reset()
        }
        activity.puzzleViewModel.run {
            isRewarding = false
        }
    }
}
