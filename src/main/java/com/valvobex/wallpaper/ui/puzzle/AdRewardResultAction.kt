/*
 * Applies a rewarded ad's outcome for ad use types 1, 3 and 5, then clears the ad-loading flag and
 * ad use type. Type 1 dismisses the general ad dialog and adds vitality, type 3 updates the live
 * box and the control's ad state, and type 5 goes to the store reward handler; a missed reward
 * shows an error toast or hint.
 */
package com.valvobex.wallpaper.ui.puzzle

import com.bumptech.glide.AppHelpers
import com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k.R

private class AdRewardResultAction(
    private val activity: PuzzleActivity,
    private val adUseType: Int,
    private val rewardEarned: Boolean
) : () -> Unit {

    override fun invoke() {
        when (adUseType) {
            1 -> {
                activity.run {
                    if (rewardEarned) {
                        generalAdDialog?.let { AppHelpers.dismissAllowingStateLoss(it) }
                        with(control) {
                            // A reviveBonus of 0 or less falls back to 2, so vitality 1 with bonus
                            // 0 becomes 3.
                            vitality += if (reviveBonus > 0) reviveBonus else 2
                            refreshVitality()
                            refreshScene()
                        }
                    } else {
                        AppHelpers.toast(activity, R.string.puzzle_live_ad_error_hint)
                    }
                }
            }
            3 -> {
                activity.viewBinding.sceneLiveBox.run {
                    if (rewardEarned) {
                        updateStateVisibility(0)
                        with(activity.control) {
                            updateAdState(2, -1, if (reviveBonus <= 0) 2 else reviveBonus, 0)
                        }
                    } else {
                        activity.showSceneHint(this, R.string.puzzle_live_ad_error_hint)
                    }
                }
            }
            5 -> {
                activity.updateStoreReward(R.string.puzzle_live_ad_error_hint, rewardEarned)
            }
        }
        with(activity.puzzleViewModel) {
            isAdLoading = false
            adUseType = 0
        }
    }
}
