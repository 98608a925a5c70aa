package com.valvobex.wallpaper.ui.puzzle

import com.bumptech.glide.g_2

/**
 * Quit from the pause dialog; returning true tells the caller the click was handled.
 */
class PuzzleActivityOnBack1(private val activity: PuzzleActivity) : () -> Boolean {
    override fun invoke(): Boolean {
        g_2.E0(activity.controlExtras, "puzzle_pause", "quit_click")
        activity.setPuzzleResult()
        activity.finish()
        return true
    }
}
