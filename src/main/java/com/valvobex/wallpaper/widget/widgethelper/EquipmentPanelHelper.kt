/*
 * Fills a device-status widget card in RemoteViews with Wi-Fi, Bluetooth, location, mobile data,
 * battery, storage, brightness and clock tiles, each given a background and a tap that opens a
 * system settings screen. createRemoteViews picks the layout from the view type and size, then
 * loadWidgetContent routes to one of two tile sets. Each draw method reads one device state, sets
 * icons, text or progress, and attaches a background and click intent. All instances share one
 * screen-brightness content observer: a per-instance flag and a shared counter let the first
 * loading instance register it and the last one through bindViews unregister it.
 */
package com.valvobex.wallpaper.widget.widgethelper

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import com.bumptech.glide.j0
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize
import com.valvobex.wallpaper.widget.utils.DeviceUtils
import com.valvobex.wallpaper.widget.utils.StorageUtils
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt

/**
 * Each instance adds at most one to the shared observer count, however often its content is
 * loaded, because its own registered flag guards the increment.
 */
class EquipmentPanelHelper : BaseWidgetHelper() {
    /**
     * True while this instance is counted in observerCount; bindViews clears it with
     * compareAndSet, so a second call on the same instance cannot decrement the count again.
     */
    private val registered = AtomicBoolean(false)

    companion object {
        // One observer serves every instance and receives its callbacks on the main thread's
        // Looper; loadWidgetContent registers it for the system screen-brightness setting URI.
        private val brightnessObserver =
            BrightnessObserver(Handler(Looper.getMainLooper()))

        // Number of helpers that currently rely on the shared brightness observer
        private val observerCount = AtomicInteger(0)
    }

    /**
     * Returns -1 because createRemoteViews chooses the layout itself from view type and size
     * instead of using a single resource id.
     */
    override fun getLayoutResId(widgetInfo: WidgetInfo, widgetSize: WidgetSize): Int {
        return -1
    }

    override fun createRemoteViews(
        context: Context,
        widgetInfo: WidgetInfo,
        widgetSize: WidgetSize
    ): RemoteViews {
        val packageName = context.packageName

        // View type 204 selects the _4 layout family; every other type, including 200 to 203, uses
        // the default equipment layouts, and the size then picks small, medium or large.
        val layoutResId = when (widgetInfo.getViewType()) {
            204 -> {
                when (widgetSize) {
                    WidgetSize.SMALL -> R.layout.widget_card_equipment_4_small
                    WidgetSize.MEDIUM -> R.layout.widget_card_equipment_4_medium
                    WidgetSize.LARGE -> R.layout.widget_card_equipment_4_large
                }
            }
            else -> {
                when (widgetSize) {
                    WidgetSize.SMALL -> R.layout.widget_card_equipment_small
                    WidgetSize.MEDIUM -> R.layout.widget_card_equipment_medium
                    WidgetSize.LARGE -> R.layout.widget_card_equipment_large
                }
            }
        }
        return RemoteViews(packageName, layoutResId)
    }

    /**
     * Binds no views; it only releases the shared brightness observer. If this instance was
     * counted, it is uncounted, and when the count reaches zero the observer is unregistered. A
     * later loadWidgetContent on the same instance counts it again.
     */
    override fun bindViews(context: Context, info: WidgetInfo, size: WidgetSize) {
        // The last helper using the observer releases it
        if (registered.compareAndSet(true, false) && observerCount.decrementAndGet() == 0) {
            WallpaperApplication.getContext().contentResolver?.unregisterContentObserver(brightnessObserver)
        }
    }

    /**
     * Draws the tiles into the given views in place and returns that same object, then makes sure
     * the brightness observer is registered. measuredView is not used here.
     */
    override suspend fun loadWidgetContent(
        context: Context,
        views: RemoteViews,
        info: WidgetInfo,
        widgetId: Int,
        size: WidgetSize,
        measuredView: View?,
        appWidgetManager: AppWidgetManager
    ): RemoteViews? {
        // Only type 204 gets the second tile set; 200 and every other type take the first.
        when (info.getViewType()) {
            200 -> drawEquipmentSet1(context, views, size, info, widgetId, appWidgetManager)
            204 -> drawEquipmentSet2(widgetId, context, views, info, size)
            else -> drawEquipmentSet1(context, views, size, info, widgetId, appWidgetManager)
        }
        // Each helper counts once; the first one registers the shared brightness observer
        if (!registered.get()) {
            // Registration happens only when no instance is counted yet; later instances just
            // raise the count.
            if (observerCount.get() == 0) {
                WallpaperApplication.getContext().contentResolver?.registerContentObserver(
                    Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
                    true, brightnessObserver
                )
            }
            observerCount.incrementAndGet()
            registered.set(true)
        }
        return views
    }

    /**
     * Small shows Bluetooth, clock and battery; medium adds Wi-Fi, brightness, storage and mobile
     * data; the else branch, reached for LARGE, adds location on top of the medium tiles.
     */
    private suspend fun drawEquipmentSet1(
        context: Context,
        views: RemoteViews,
        size: WidgetSize,
        info: WidgetInfo,
        widgetId: Int,
        appWidgetManager: AppWidgetManager
    ) {
        when (size) {
            WidgetSize.SMALL -> {
                drawBluetooth(views, context, widgetId, info)
                drawDate(views, context, widgetId, size, info, appWidgetManager)
                drawBattery(views, context, widgetId, info)
            }

            WidgetSize.MEDIUM -> {
                drawWifi(views, context, widgetId, info)
                drawDate(views, context, widgetId, size, info, appWidgetManager)
                drawBluetooth(views, context, widgetId, info)
                drawBrightness(views, context, widgetId, info)
                drawBattery(views, context, widgetId, info)
                drawStorage(views, context, widgetId, info)
                drawMobileData(views, context, widgetId, info)
            }

            else -> {
                drawWifi(views, context, widgetId, info)
                drawDate(views, context, widgetId, size, info, appWidgetManager)
                drawBluetooth(views, context, widgetId, info)
                drawBrightness(views, context, widgetId, info)
                drawBattery(views, context, widgetId, info)
                drawStorage(views, context, widgetId, info)
                drawLocation(views, context, widgetId, info)
                drawMobileData(views, context, widgetId, info)
            }
        }
    }

    /**
     * In small and medium this set has no battery, brightness or storage tile. In medium and large
     * the clock tile gets only a background and click target here, since drawDate is not called.
     */
    private suspend fun drawEquipmentSet2(
        widgetId: Int,
        context: Context,
        views: RemoteViews,
        info: WidgetInfo,
        size: WidgetSize,
    ) {
        when (size) {
            WidgetSize.SMALL -> {
                drawBluetooth(views, context, widgetId, info)
                drawLocation(views, context, widgetId, info)
                drawWifi(views, context, widgetId, info)
                drawMobileData(views, context, widgetId, info)
            }

            WidgetSize.MEDIUM -> {
                // The clock tile is styled and made tappable without drawDate, so its text sizes
                // stay as the layout defines them.
                setItemBackground(views, R.id.equipment_clock, info)
                setClickIntent(
                    context, views, widgetId, Settings.ACTION_DATE_SETTINGS
                )
                drawBluetooth(views, context, widgetId, info)
                drawLocation(views, context, widgetId, info)
                drawWifi(views, context, widgetId, info)
                drawMobileData(views, context, widgetId, info)
            }

            else -> {
                drawWifi(views, context, widgetId, info)
                setItemBackground(views, R.id.equipment_clock, info)
                setClickIntent(
                    context, views, widgetId, Settings.ACTION_DATE_SETTINGS
                )
                drawBluetooth(views, context, widgetId, info)
                drawBrightness(views, context, widgetId, info)
                drawBattery(views, context, widgetId, info)
                drawStorage(views, context, widgetId, info)
                drawLocation(views, context, widgetId, info)
                drawMobileData(views, context, widgetId, info)
            }
        }
    }

    /**
     * The icon shows whether the Wi-Fi radio is switched on, not whether it is connected. If the
     * read fails, the cache stays null and the icon shows off, so the next draw asks the system
     * service again.
     */
    private fun drawWifi(views: RemoteViews, context: Context, widgetId: Int, info: WidgetInfo) {
        // A cached state is used when available, otherwise it is read once and cached
        val cached = DeviceUtils.isWifiEnabled
        var isOn = false
        if (cached != null) {
            isOn = cached
        } else {
            try {
                val wifiManager =
                    context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val enabled = wifiManager.isWifiEnabled
                DeviceUtils.isWifiEnabled = enabled
                isOn = enabled
            } catch (e: Exception) {
            }
        }
        views.setImageViewResource(
            R.id.equipment_wifi_icon, if (isOn) R.drawable.ic_wifi_on else R.drawable.ic_wifi_off
        )
        setItemBackground(views, R.id.equipment_wifi, info)
        setClickIntent(context, views, widgetId, Settings.ACTION_WIFI_SETTINGS)
    }

    private fun drawLocation(views: RemoteViews, context: Context, widgetId: Int, info: WidgetInfo) {
        val icon = try {
            // A LOCATION_MODE of zero means location is off; any nonzero mode shows the on icon,
            // and a missing setting falls back to off.
            if (Settings.Secure.getInt(
                    context.applicationContext.contentResolver,
                    Settings.Secure.LOCATION_MODE
                ) != 0
            ) {
                R.drawable.ic_location_on
            } else {
                R.drawable.ic_location_off
            }
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
            R.drawable.ic_location_off
        }
        views.setImageViewResource(R.id.equipment_location_icon, icon)
        setItemBackground(views, R.id.equipment_location, info)
        setClickIntent(context, views, widgetId, Settings.ACTION_LOCATION_SOURCE_SETTINGS)
    }

    private fun drawBluetooth(views: RemoteViews, context: Context, widgetId: Int, info: WidgetInfo) {
        // A cached state is used when available, otherwise it is read once and cached
        val cached = DeviceUtils.isBluetoothEnabled
        var isOn = false
        if (cached != null) {
            isOn = cached
        } else {
            try {
                val bluetoothManager =
                    context.applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                // A device without a Bluetooth adapter yields null here and is shown as off, and
                // that false is cached like a real reading.
                val adapter: BluetoothAdapter? = bluetoothManager.adapter
                val enabled = adapter != null && adapter.isEnabled
                DeviceUtils.isBluetoothEnabled = enabled
                isOn = enabled
            } catch (e: Exception) {
            }
        }
        views.setImageViewResource(
            R.id.equipment_bluetooth_icon, if (isOn) R.drawable.ic_bluetooth_on else R.drawable.ic_bluetooth_off
        )
        setItemBackground(views, R.id.equipment_bluetooth, info)
        setClickIntent(context, views, widgetId, Settings.ACTION_BLUETOOTH_SETTINGS)
    }

    /**
     * If StorageUtils returns no info, the whole tile is left untouched, including its background
     * and click intent.
     */
    private suspend fun drawStorage(views: RemoteViews, context: Context, widgetId: Int, info: WidgetInfo) {
        val storageInfo = StorageUtils.getStorageInfo(context) ?: return
        views.setTextViewText(R.id.equipment_storage_progress_icon, "ROM")
        val total = storageInfo.total.toFloat()
        // The used share is (total - available) / total as a rounded percent; for example, total
        // 128 and available 32 give 96 / 128 * 100 = 75, shown as "75%" and as 75 on the 0-100
        // bar.
        val usedPercent = ((total - storageInfo.available.toFloat()) / total * 100f).roundToInt()
        views.setTextViewText(
            R.id.equipment_storage_progress_text,
            "$usedPercent%",
        )
        views.setProgressBar(
            R.id.equipment_storage_progress,
            100,
            usedPercent,
            false
        )
        setItemBackground(views, R.id.equipment_storage, info)
        setClickIntent(context, views, widgetId, Settings.ACTION_INTERNAL_STORAGE_SETTINGS)
    }

    /**
     * The battery level from DeviceUtils serves both as the text and as progress on a bar with max
     * 100, so it is read as a percent in 0..100.
     */
    private fun drawBattery(views: RemoteViews, context: Context, widgetId: Int, info: WidgetInfo) {
        val battery = DeviceUtils.getBatteryLevel()
        views.setTextViewText(R.id.equipment_battery_progress_value, "$battery%")
        views.setProgressBar(R.id.equipment_battery_progress, 100, battery, false)
        setItemBackground(views, R.id.equipment_battery, info)
        setClickIntent(context, views, widgetId, Intent.ACTION_POWER_USAGE_SUMMARY)
    }

    private fun drawMobileData(views: RemoteViews, context: Context, widgetId: Int, info: WidgetInfo) {
        var isOn = false
        try {
            val telephonyManager =
                context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val simState = telephonyManager.simState
            // Mobile data is read only when the SIM state is neither unknown nor absent; otherwise
            // the tile stays off without touching ConnectivityManager.
            if (simState != TelephonyManager.SIM_STATE_UNKNOWN && simState != TelephonyManager.SIM_STATE_ABSENT) {
                try {
                    val connectivityManager =
                        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    // The mobile data switch is only reachable through a hidden method
                    val method = ConnectivityManager::class.java.getDeclaredMethod("getMobileDataEnabled")
                    method.isAccessible = true
                    // The reflected result is cast to Boolean; any failure in lookup, access,
                    // invocation or cast is printed and leaves the icon off.
                    isOn = method.invoke(connectivityManager) as Boolean
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
        }
        views.setImageViewResource(
            R.id.equipment_mobile_icon, if (isOn) R.drawable.ic_mobile_on else R.drawable.ic_mobile_off
        )
        setItemBackground(views, R.id.equipment_mobile, info)
        setClickIntent(context, views, widgetId, Settings.ACTION_DATA_ROAMING_SETTINGS)
    }

    /**
     * Maps each settings action to the tile it belongs to and attaches an activity PendingIntent
     * that opens that screen. Actions outside the map attach nothing, and any exception while
     * building the intent is swallowed.
     */
    private fun setClickIntent(
        context: Context,
        views: RemoteViews,
        widgetId: Int,
        action: String,
    ) {
        try {
            val id = when (action) {
                Settings.ACTION_WIFI_SETTINGS -> R.id.equipment_wifi
                Settings.ACTION_LOCATION_SOURCE_SETTINGS -> R.id.equipment_location
                Settings.ACTION_BLUETOOTH_SETTINGS -> R.id.equipment_bluetooth
                Settings.ACTION_INTERNAL_STORAGE_SETTINGS -> R.id.equipment_storage
                Intent.ACTION_POWER_USAGE_SUMMARY -> R.id.equipment_battery
                Settings.ACTION_DATA_ROAMING_SETTINGS -> R.id.equipment_mobile
                Settings.ACTION_DATE_SETTINGS -> R.id.equipment_clock
                Settings.ACTION_DISPLAY_SETTINGS -> R.id.equipment_brightness
                else -> -1
            }
            if (id != -1) {
                // Every tile of one widget uses widgetId as its request code. Their PendingIntents
                // stay distinct because the Intents differ in action, and FLAG_UPDATE_CURRENT lets
                // a redraw replace an existing one.
                views.setOnClickPendingIntent(
                    id, PendingIntent.getActivity(
                        context, widgetId, Intent(action),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * Sets the clock text sizes for the given size, then the clock tile's background and click
     * intent; the clock text itself is not set here.
     */
    private fun drawDate(
        views: RemoteViews,
        context: Context,
        widgetId: Int,
        widgetESize: WidgetSize,
        info: WidgetInfo,
        appWidgetManager: AppWidgetManager
    ) {
        // Medium and the else branch, reached for LARGE, pass fixed numbers for each clock view;
        // small instead computes only the time's text size from the widget's reported width.
        when (widgetESize) {
            WidgetSize.MEDIUM -> {
                views.j0(R.id.equipment_clock_time, 30)
                views.j0(R.id.equipment_clock_date, 14)
                views.j0(R.id.equipment_clock_am_pm, 8)
            }

            WidgetSize.SMALL -> {
                val widgetOptions =
                    appWidgetManager.getAppWidgetOptions(widgetId)
                val minWidth = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
                // The target is 62 percent of the widget's minimum width in pixels; if dpToPxFloat
                // gives 200 px, the target is 124 px. A missing MIN_WIDTH option reads as 0 from
                // the Bundle, which makes the target 0.
                val targetWidthPx = (DeviceUtils.dpToPxFloat(minWidth) * 0.62).toInt()
                val dateText = "12:12"
                val lower = DeviceUtils.scaleForWidth(30)
                val upper = DeviceUtils.scaleForWidth(40)

                // Binary search for the largest text size that keeps the time below the target width
                val result = if (targetWidthPx <= 0) {
                    // A non-positive target width sets the time's text size to 0.
                    0f
                } else {
                    val paint = Paint()
                    var l = lower
                    var u = upper
                    // Halves the range until it spans at most half a pixel. l only moves to sizes
                    // at which the sample time "12:12" measures narrower than the target, so if
                    // even the lower bound is too wide, the lower bound is returned unchanged.
                    while (u - l > 0.5f) {
                        val mid = (u + l) / 2
                        paint.textSize = mid
                        if (paint.measureText(dateText) >= targetWidthPx) {
                            u = mid
                        } else {
                            l = mid
                        }
                    }
                    l
                }
                // The size is applied in raw pixels, matching the pixel text sizes the Paint
                // measured with.
                views.setTextViewTextSize(R.id.equipment_clock_time, TypedValue.COMPLEX_UNIT_PX, result)
            }

            else -> {
                views.j0(R.id.equipment_clock_time, 56)
                views.j0(R.id.equipment_clock_date, 22)
                views.j0(R.id.equipment_clock_am_pm, 13)
            }
        }
        setItemBackground(views, R.id.equipment_clock, info)
        setClickIntent(context, views, widgetId, Settings.ACTION_DATE_SETTINGS)
    }

    /**
     * The percent from DeviceUtils feeds both the text and a 0-100 bar; the shared brightness
     * observer is registered separately in loadWidgetContent.
     */
    private fun drawBrightness(views: RemoteViews, context: Context, widgetId: Int, info: WidgetInfo) {
        val brightness = DeviceUtils.getScreenBrightnessPercent()
        views.setTextViewText(R.id.equipment_brightness_text, "$brightness%")
        // The text shows the real percent, but a nonzero value under 20 is drawn as 20 on the bar.
        // For example, 7 shows "7%" with the bar at 20, while 0 and anything from 20 up are drawn
        // as they are.
        views.setProgressBar(
            R.id.equipment_brightness_progress, 100, if (brightness < 20 && brightness != 0) 20 else brightness, false
        )
        setItemBackground(views, R.id.equipment_brightness, info)
        setClickIntent(context, views, widgetId, Settings.ACTION_DISPLAY_SETTINGS)
    }

    private fun setItemBackground(
        views: RemoteViews,
        viewId: Int,
        widgetInfo: WidgetInfo,
    ) {
        // The tile background follows the view type: 201 grey, 202 white, 203 black, 204 dark, and
        // any other type the default shape.
        val id = when (widgetInfo.getViewType()) {
            201 -> R.drawable.shape_bg_e_grey_widget_comp
            202 -> R.drawable.shape_bg_e_white_widget_comp
            203 -> R.drawable.shape_bg_e_black_widget_comp
            204 -> {
                widgetInfo.layoutSec
                R.drawable.shape_bg_e_dark_widget_comp
            }

            else -> R.drawable.shape_bg_e_default_widget_comp
        }
        // Applies the drawable by calling the view's setBackgroundResource through
        // RemoteViews.setInt, so it takes effect when the host applies these views.
        views.setInt(
            viewId, "setBackgroundResource", id
        )
    }
}
