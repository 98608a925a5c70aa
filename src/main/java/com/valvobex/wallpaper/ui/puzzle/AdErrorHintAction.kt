/*
 * Reports an ad error on the puzzle screen, choosing where by ad use type: type 3 shows a scene
 * hint, type 5 shows a toast, and any other type does nothing.
 */
package com.valvobex.wallpaper.ui.puzzle

import com.bumptech.glide.AppHelpers
import com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k.R

private class AdErrorHintAction(
    private val adUseType: Int,
    private val activity: PuzzleActivity
) : () -> Unit {

    override fun invoke() {
        when (adUseType) {
            3 -> {
                activity.showSceneHint(
                    activity.binding.sceneHint,
                    R.string.puzzle_live_ad_error_hint
                )
            }
            5 -> {
                AppHelpers.toast(activity, R.string.puzzle_live_ad_error_hint)
            }
        }
    }
}
