/*
 * Holds process-wide device readings and settings shortcuts. Screen metrics convert dp to pixels
 * and scale sizes against a 360-unit-wide baseline. Wi-Fi, Bluetooth and battery values are cached
 * in plain fields behind public properties. Brightness is read from system settings on every call.
 * The battery level is fetched lazily from BatteryManager on the first call, then served from the
 * cache until the setter replaces it. The intent helpers open system settings screens from any
 * context and swallow launch failures.
 */
package com.valvobex.wallpaper.widget.utils

import app.AppContextHolder
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.BatteryManager
import android.provider.Settings
import kotlin.math.roundToInt

object DeviceUtils {
    /**
     * Captured once when the object is first initialized, so later display changes such as
     * rotation are not reflected here.
     */
    @JvmField
    val screenWidth = Resources.getSystem().displayMetrics.widthPixels

    /**
     * Backing store for isWifiEnabled; null means not yet known.
     */
    var cachedFlagOne: Boolean? = null
    var cachedFlagTwo: Boolean? = null
    /**
     * -1 is the "not read yet" sentinel that makes getBatteryLevel query BatteryManager.
     */
    private var batteryLevel: Int = -1

    /** Wi-Fi on/off as last seen (null until first read); kept up to date by EquipmentStateReceiver. */
    var isWifiEnabled: Boolean?
        get() = cachedFlagOne
        set(value) { cachedFlagOne = value }

    /** Bluetooth on/off as last seen (null until first read); kept up to date by EquipmentStateReceiver. */
    var isBluetoothEnabled: Boolean?
        get() = cachedFlagTwo
        set(value) { cachedFlagTwo = value }

    /** The battery level getBatteryLevel() returns; the battery broadcast writes each new level here. */
    var currentBatteryLevel: Int
        get() = batteryLevel
        set(value) { batteryLevel = value }
    fun scaleForWidth(originalPx: Int): Float {
        // Proportional scaling, e.g. screenWidth 1080 gives factor 3, so 10 becomes 30f.
        return originalPx.toFloat() * (screenWidth / 360f)
    }

    fun dpToPx(dp: Int): Int =
        (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    fun dpToPxFloat(dp: Int): Float =
        (dp * Resources.getSystem().displayMetrics.density)


    fun getScreenBrightnessPercent(): Int {
        return try {
            val context = AppContextHolder.getAppContext()
            // The raw setting ranges over 0..255, e.g. 128 maps to 50.2, which rounds to 50; a
            // missing resolver or any exception yields 50.
            val brightnessValue = Settings.System.getInt(
                context.contentResolver ?: return 50,
                Settings.System.SCREEN_BRIGHTNESS
            )
            if (brightnessValue == 0) 0
            else ((brightnessValue / 255f) * 100).roundToInt()
        } catch (e: Exception) {
            e.printStackTrace()
            50
        }
    }

    fun getBatteryLevel() : Int {
        // On failure -1 is returned without being stored, so the next call queries again; once a
        // level is stored it is never re-queried here.
        if (batteryLevel == -1) {
            try {
                val bm =
                    AppContextHolder.getAppContext().getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                batteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            } catch (e: Exception) {
                return -1
            }
        }
        return batteryLevel
    }

    fun dpToPxRounded(dp: Int): Int =
        (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    // ----------------- Intent Helpers -----------------
    fun openAppSettings(context: Context) {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", context.packageName, null))
                .apply {
                    // NEW_TASK lets this start from a non-Activity context such as the application
                    // context.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            context.startActivity(intent)
        } catch (_: Exception) {
        }
    }

    @JvmStatic
    fun openLocationSettings(context: Context) {
        val intent = Intent().apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
            context.startActivity(intent)
        } catch (_: Exception) {
            // If the location screen cannot be launched, the same intent and flags are reused to
            // open the general settings screen.
            intent.action = Settings.ACTION_SETTINGS
            try {
                context.startActivity(intent)
            } catch (_: Exception) {
            }
        }
    }
}
