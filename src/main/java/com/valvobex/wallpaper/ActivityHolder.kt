package com.valvobex.wallpaper

import android.app.Activity
import app.AppContextHolder
import java.lang.ref.WeakReference

/**
 * The app's live activities, kept by [AppLifecycleCallbacks]: every activity from its creation to
 * its destruction, and the one currently resumed.
 */
object ActivityHolder {
    /** Activities created and not yet destroyed, oldest first. */
    @JvmField
    val activities = ArrayList<Activity>()

    /** The resumed activity; it holds nothing between a pause and the next resume. */
    @JvmStatic
    var activityRef: WeakReference<Activity>? = null

    /** The resumed activity, or null when none is. */
    @JvmStatic
    fun currentActivity(): Activity? = activityRef?.get()

    /** True while none of the app's activities is started. */
    @JvmStatic
    val isInBackground: Boolean
        get() = !AppContextHolder.getApplication().isForeground

    /** Whether a main screen is among the live activities. */
    @JvmStatic
    fun hasMainActivity(): Boolean =
        activities.any { it.javaClass.name == "com.valvobex.wallpaper.ui.main.MainActivity" }

    /**
     * True while a runtime permission request started by the app is in progress: the system
     * dialog or settings screen it opens sends the app to the background, and coming back from
     * it is not a return to the app.
     */
    @JvmStatic
    fun isFlowBlocked(): Boolean = AppContextHolder.getApplication().permissionRequesting
}
