package com.valvobex.wallpaper.ui.puzzle

import androidx.transition.g0_2
import com.bumptech.glide.g_2
import com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k.R

/**
 * Failure path of the cutter: clears any loading dialog, then reports the failure.
 */
class PuzzleActivityInitPuzzleCuter1(private val activity: PuzzleActivity) : () -> Unit {
    override fun invoke() {
        // loadingDialog may be null; in that case only the message is shown.
        activity.loadingDialog?.let {
            g_2.q(it)
        }
        g0_2.i0(activity, R.string.failed)
    }
}
