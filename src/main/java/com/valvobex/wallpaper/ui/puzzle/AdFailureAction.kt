/*
 * Handles a failed ad by toasting the ad-error message and then resetting the store view model's
 * state.
 */
package com.valvobex.wallpaper.ui.puzzle

import com.bumptech.glide.AppHelpers
import com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k.R

private class AdFailureAction(private val activity: PuzzleActivity) : () -> Unit {

    override fun invoke() {
        AppHelpers.toast(activity, R.string.puzzle_live_ad_error_hint)
        activity.storeViewModel.reset()
    }
}
