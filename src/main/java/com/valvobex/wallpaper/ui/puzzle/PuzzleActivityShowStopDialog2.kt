package com.valvobex.wallpaper.ui.puzzle

import com.bumptech.glide.g_2

/**
 * Resume only records the click; returning true tells the caller the click was handled.
 */
class PuzzleActivityShowStopDialog2(private val activity: PuzzleActivity) : () -> Boolean {
    override fun invoke(): Boolean {
        g_2.E0(activity.controlExtras, "puzzle_pause", "resume_click")
        return true
    }
}
