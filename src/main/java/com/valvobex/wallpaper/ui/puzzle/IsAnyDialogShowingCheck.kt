/*
 * Returns true once g_2.j0 holds for any of five dialogs, checked in order; the later checks are
 * then skipped.
 */
package com.valvobex.wallpaper.ui.puzzle

import com.bumptech.glide.g_2

private class IsAnyDialogShowingCheck(private val activity: PuzzleActivity) : () -> Boolean {

    override fun invoke(): Boolean = with(activity) {
        g_2.j0(loadingDialog) || g_2.j0(stopDialog) || g_2.j0(generalAdDialog) || g_2.j0(storeDialog) || g_2.j0(completeDialog)
    }
}
