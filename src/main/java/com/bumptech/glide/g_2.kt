package com.bumptech.glide

import androidx.fragment.app.DialogFragment

/** App helpers the puzzle screen uses for its dialogs. */
object g_2 {
    /** True while [dialog] is non-null and its window is on screen. */
    @JvmStatic
    fun j0(dialog: DialogFragment?): Boolean = dialog?.dialog?.isShowing == true
}
