package com.valvobex.wallpaper.ui.puzzle

import com.bumptech.glide.g_2

class PuzzleActivityOnBackPressed1(private val activity: PuzzleActivity) : () -> Boolean {
    override fun invoke(): Boolean {
        // The result is set before the default back handling closes the activity.
        activity.setPuzzleResult()
        g_2.E0(activity.controlExtras, "puzzle_pause", "quit_click")
        activity.callSuperOnBackPressed()
        return true
    }
}
