package com.valvobex.wallpaper

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.bluetooth.BluetoothAdapter
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Looper
import androidx.core.content.ContextCompat
import app.AppContextHolder
import app.utils.SPUtils
import app.widget.receiver.EquipmentStateReceiver
import com.appsflyer.AppsFlyerLib
import com.bumptech.glide.load.resource.bitmap.b_2
import com.valvobex.wallpaper.misc.ad.Ad
import com.valvobex.wallpaper.misc.util.IoDispatcherProvider
import com.valvobex.wallpaper.widget.receiver.WidgetReceiver
import com.xm.play.billing.Billing
import com.xm.play.billing.BillingConfig
import java.util.ArrayDeque
import java.util.LinkedList
import wallpaper.util.WallpaperUtils

/**
 * The application. onCreate hands this instance to AppContextHolder and to [instance], then sets
 * up the preferences, the activity lifecycle callbacks, billing, attribution, ads, the runtime
 * receivers and the idle-time start-up tasks.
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
        SPUtils.prefs = getSharedPreferences("app_settings", MODE_PRIVATE)
        SPUtils.editor = SPUtils.prefs.edit()
        registerActivityLifecycleCallbacks(AppLifecycleCallbacks(this))
        Billing.config = BillingConfig().also {
            it.application = this
            it.publicKey = ""
            it.defaultScope = IoDispatcherProvider.instance
        }
        AppsFlyerLib.getInstance().start(this, null, AppsFlyerRequestCallback())
        Ad.init(this)
        registerReceivers()
        // The foreground notification (below Android 12) and the widget fonts, one per idle pass.
        val tasks = b_2(30, LinkedList(listOf(StartupTask("foreground", 0), StartupTask("font", 1))), null)
        Looper.myQueue().addIdleHandler(IdleTaskRunner(tasks, 0))
    }

    /**
     * The broadcasts that can't be declared in the manifest: screen unlock and clock changes for
     * the widgets, battery / Bluetooth / Wi-Fi state for the equipment panel.
     */
    private fun registerReceivers() {
        val widgetReceiver = WidgetReceiver()
        ContextCompat.registerReceiver(this, widgetReceiver, IntentFilter().apply {
            addAction(Intent.ACTION_USER_PRESENT)
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
            addAction(Intent.ACTION_LOCALE_CHANGED)
            addAction("android.glitter.widget.action.ACTION_TIME_TICK")
            addAction("android.glitter.widget.action.ACTION_WEATHER_UPDATE")
            addAction("android.glitter.widget.action.ACTION_CALENDER_UPDATE")
        }, ContextCompat.RECEIVER_NOT_EXPORTED)
        WallpaperUtils.widgetReceiver = widgetReceiver
        val equipmentReceiver = EquipmentStateReceiver()
        ContextCompat.registerReceiver(this, equipmentReceiver, IntentFilter().apply {
            addAction(Intent.ACTION_BATTERY_CHANGED)
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        }, ContextCompat.RECEIVER_NOT_EXPORTED)
        WallpaperUtils.analyticsHelper = equipmentReceiver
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
