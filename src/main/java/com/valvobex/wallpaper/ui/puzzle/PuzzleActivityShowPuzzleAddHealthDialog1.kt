package com.valvobex.wallpaper.ui.puzzle

import com.bumptech.glide.g_2

/**
 * Quit from the resurrect dialog: stores the result and closes the game.
 */
class PuzzleActivityShowPuzzleAddHealthDialog1(private val activity: PuzzleActivity) : () -> Boolean {
    override fun invoke(): Boolean {
        g_2.E0(activity.controlExtras, "puzzle_resurrect", "quit_click")
        activity.setPuzzleResult()
        activity.finish()
        return true
    }
}
