/*
 * Failure callback for piece cutting: dismisses the loading dialog and shows a generic failure
 * toast.
 */
package com.valvobex.wallpaper.ui.puzzle

import com.bumptech.glide.AppHelpers
import com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k.R

class PuzzleActivityInitPuzzleCuter1(private val activity: PuzzleActivity) : () -> Unit {
    override fun invoke() {
        // The dialog reference can be null, in which case the dismissal is skipped and only the
        // toast appears.
        activity.loadingDialog?.let {
            AppHelpers.dismissAllowingStateLoss(it)
        }
        AppHelpers.toast(activity, R.string.failed)
    }
}
