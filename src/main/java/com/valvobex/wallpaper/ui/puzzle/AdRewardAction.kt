/*
 * Applies a rewarded ad's outcome by ad use type, then resets the ad state whatever the outcome:
 * type 3 updates the control's ad state or shows an error hint, type 5 hands the result to the
 * store reward handler.
 */
package com.valvobex.wallpaper.ui.puzzle

import com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k.R

private class AdRewardAction(
    private val activity: PuzzleActivity,
    private val adUseType: Int,
    private val rewardEarned: Boolean
) : () -> Unit {

    override fun invoke() {
        when (adUseType) {
            3 -> {
                if (rewardEarned) {
                    with(activity.control) {
                        // An extraBonus of 0 or less falls back to 2, while 5 stays 5.
                        updateAdState(1, -1, if (extraBonus <= 0) 2 else extraBonus, 0)
                    }
                } else {
                    activity.showSceneHint(
                        activity.viewBinding.sceneHint,
                        R.string.puzzle_live_ad_error_hint
                    )
                }
            }
            5 -> {
                activity.updateStoreReward(R.string.puzzle_live_ad_error_hint, rewardEarned)
            }
        }
        activity.puzzleViewModel.resetAd()
    }
}
