package com.bumptech.glide

import android.app.Activity
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/** App helpers the puzzle screen uses for its dialogs, its coroutines and its window. */
object g_2 {
    /** True while [dialog] is non-null and its window is on screen. */
    @JvmStatic
    fun j0(dialog: DialogFragment?): Boolean = dialog?.dialog?.isShowing == true

    /** The coroutine scope of [owner]'s lifecycle (cancelled when it is destroyed). */
    @JvmStatic
    fun I(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope

    /**
     * Lets [activity]'s content draw behind the status bar (the layout's fake status bar keeps the
     * space) and paints the status bar [color] (0: transparent).
     */
    @JvmStatic
    fun a1(activity: Activity, color: Int) {
        val window = activity.window ?: return
        WindowCompat.setDecorFitsSystemWindows(window, false)
        @Suppress("DEPRECATION")
        window.statusBarColor = color
    }
}
