package com.valvobex.wallpaper.misc.util

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.valvobex.wallpaper.misc.report.ReportEvents

/**
 * True when the fragment can no longer touch its views: it is not added, is being removed or
 * detached, or its view (and with it the view binding) has been destroyed. Callbacks that outlive
 * the view (animators, delayed work) check this before reading the binding.
 */
fun Fragment.isInvalid(): Boolean =
    !isAdded || isRemoving || isDetached || view == null

/**
 * Shows the dialog unless the manager has already saved its state or been destroyed (where show
 * would throw); a show that still fails is reported instead of crashing the caller.
 */
fun DialogFragment.showSafely(manager: FragmentManager, tag: String?) {
    if (manager.isStateSaved || manager.isDestroyed) {
        return
    }
    try {
        show(manager, tag)
    } catch (e: IllegalStateException) {
        ReportEvents.recordThrowable(e)
    }
}
