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

    /** Class-name parts of the ad SDKs' full-screen activities (interstitial, rewarded, app open). */
    private val AD_ACTIVITY_PATTERNS = listOf(
        "com.google.android.gms.ads.AdActivity",
        "com.applovin.adview",
        "com.applovin.sdk",
        "com.facebook.ads",
    )

    /** How many live activities the splash tolerates before it stops routing further. */
    private const val ACTIVITY_LIMIT = 2

    private fun isAdActivity(activity: Activity): Boolean {
        val name = activity.javaClass.name
        return AD_ACTIVITY_PATTERNS.any { name.startsWith(it) }
    }

    /**
     * True when the top live activity is one over which a return from the background must not
     * bring up the splash: a full-screen ad (its click-through sent the user away), or the splash
     * itself.
     */
    @JvmStatic
    fun isScreenExcluded(): Boolean {
        val top = activities.lastOrNull() ?: return false
        return isAdActivity(top) ||
            top.javaClass.name == "com.valvobex.wallpaper.ui.splash.SplashActivity"
    }

    /** True when more activities are alive than a splash launch should leave behind it. */
    @JvmStatic
    fun isOverLimit(): Boolean = activities.size > ACTIVITY_LIMIT

    /** True while a full-screen ad activity is alive, so no second ad is started over it. */
    @JvmStatic
    fun isLaunched(): Boolean = activities.any { isAdActivity(it) }
}
