package com.valvobex.wallpaper

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import app.AppContextHolder
import java.util.ArrayDeque

/**
 * The application. onCreate hands this instance to AppContextHolder and to [instance], so both
 * are usable from then on. Lifecycle callbacks, ads, receivers and startup tasks are registered
 * elsewhere (see the start-up code), not here.
 */
class WallpaperApplication : Application() {

    // Foreground / splash bookkeeping, written and read by AppLifecycleCallbacks.

    /** Created minus destroyed activities. */
    var activityCount = 0

    /** Started minus stopped activities; the app is in the foreground while this is above zero. */
    var startedCount = 0

    /** Set once any activity has started. */
    var isStarted = false

    /** True between the first start and the last stop of the app's activities. */
    var inForeground = false

    /** Set on a background-to-foreground transition, cleared once the splash check has run. */
    var showSplashOnResume = false

    /** Set by a fresh activity creation and cleared by any stop. */
    var isLauncherLaunch = false

    /** True until the first activity start of this process. */
    var firstLaunch = true

    /** Suppresses exactly one splash on the next return to the foreground. */
    var skipNextSplash = false

    /** The intent of the activity stopped last, compared by reference on the next start. */
    var lastIntent: Intent? = null

    /**
     * Components of stopped activities, the last stopped on top. peek() gives null when empty.
     */
    val componentStack = ArrayDeque<ComponentName>()

    /** Whether any of the app's activities is started. */
    val isForeground: Boolean
        get() = inForeground

    /**
     * Set while a runtime permission request (or its rationale) started by the app is in
     * progress; cleared when its result arrives.
     */
    var permissionRequesting = false

    /** Same flag as [permissionRequesting]. */
    var isRequestingPermission: Boolean
        get() = permissionRequesting
        set(value) {
            permissionRequesting = value
        }

    /** Same flag as [permissionRequesting]. */
    var isRequestedPermission: Boolean
        get() = permissionRequesting
        set(value) {
            permissionRequesting = value
        }

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppContextHolder.init(this)
    }

    companion object {
        /** The running application, set in onCreate. Java reads it as a static field. */
        @get:JvmName("instanceValue")
        lateinit var instance: WallpaperApplication

        @JvmStatic
        fun getInstance(): WallpaperApplication = instance

        /** The application as a context, from AppContextHolder. */
        @get:JvmName("appContextValue")
        val appContext: WallpaperApplication
            get() = AppContextHolder.getApplication()

        @JvmStatic
        fun appContext(): WallpaperApplication = AppContextHolder.getApplication()

        @JvmStatic
        fun getAppContext(): WallpaperApplication = AppContextHolder.getApplication()

        @get:JvmName("contextValue")
        val context: WallpaperApplication
            get() = AppContextHolder.getApplication()

        @JvmStatic
        fun getContext(): WallpaperApplication = AppContextHolder.getApplication()
    }
}
