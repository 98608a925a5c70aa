/*
 * Failure callback for puzzle setup: shows an error hint toast, records the puzzle result through
 * the activity, then closes the activity.
 */
package com.valvobex.wallpaper.ui.puzzle

import com.bumptech.glide.AppHelpers
import com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k.R

class PuzzleActivityInitPuzzleControl8(private val activity: PuzzleActivity) : () -> Unit {
    override fun invoke() {
        AppHelpers.toast(activity, R.string.puzzle_game_error_hint)
        activity.setPuzzleResult()
        activity.finish()
    }
}
