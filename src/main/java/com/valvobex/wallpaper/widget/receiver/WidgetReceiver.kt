/*
 * Routes widget broadcasts to update requests: weather, calendar, digital clock, or all widgets
 * through WidgetWorkHelper. The weather repository is fetched lazily on the first onReceive and
 * reused afterwards. A weather update uses the cached weather unless the repository asks for a
 * refresh. In that case it requests the current location and hands the result to
 * LocationResultHandler. Every weather path, including failures, ends by queueing a
 * weather-category update through onWeatherResult. Actions that match no branch are ignored.
 */
package com.valvobex.wallpaper.widget.receiver

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import app.AppContextHolder
import com.google.android.gms.location.LocationServices
import com.valvobex.wallpaper.AppComponentImpl
import com.valvobex.wallpaper.widget.manager.EmptyCancellationToken
import com.valvobex.wallpaper.widget.manager.LocationResultHandler
import com.valvobex.wallpaper.widget.manager.WeatherRepository
import com.valvobex.wallpaper.widget.manager.WidgetWorkHelper
import com.valvobex.wallpaper.widget.model.WidgetCategory
import com.valvobex.wallpaper.widget.model.WidgetInfo
import hilt.EntryPointLookup
import injection.WidgetReceiverInjector
import listener.SuccessListener

class WidgetReceiver : BroadcastReceiver() {
    /**
     * Only assigned inside ensureWeatherRepository; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var weatherRepository: WeatherRepository

    /**
     * Written after weatherRepository under the lock, so a thread that sees true here without
     * locking also sees the assigned repository.
     */
    @Volatile
    @JvmField
    var initialized = false

    @JvmField
    val lock = Any()

    /**
     * Double-checked locking: the unlocked check skips the monitor once set, and the second check
     * stops two racing receivers from both assigning the repository.
     */
    fun ensureWeatherRepository(context: Context, intent: Intent) {
        if (!initialized) {
            synchronized(lock) {
                if (!initialized) {
                    // Pull the weather repository from the application component
                    weatherRepository = ((EntryPointLookup.lookup(context) as WidgetReceiverInjector) as AppComponentImpl)
                        .weatherCacheProvider.get() as WeatherRepository
                    initialized = true
                }
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        ensureWeatherRepository(context, intent)

        val action = intent.getAction()

        // A create broadcast only shows a short toast; a failure to show it ends handling quietly.
        if ("android.glitter.widget.action.APPWIDGET_CREATE" == action) {
            try {
                Toast.makeText(AppContextHolder.getContext(), 2132017182, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                return
            }
        } else if ("android.glitter.widget.action.ACTION_WEATHER_UPDATE" == action) {
            val repository = weatherRepository
            // Ignores the value it is given and always queues a WEATHER update carrying
            // ACTION_APPWIDGET_UPDATE, so cached, fresh and failed lookups trigger the same
            // refresh.
            val onWeatherResult: (Any?) -> Unit = {
                WidgetWorkHelper.enqueueCategoryUpdate(
                    context, WidgetCategory.WEATHER,
                    AppWidgetManager.ACTION_APPWIDGET_UPDATE
                )
            }
            try {
                // Serve the cached weather when no new location is needed
                if (!repository.checkUpdate(true)) {
                    onWeatherResult(repository.weather)
                    return
                }
                val fusedLocationProviderClient =
                    LocationServices.getFusedLocationProviderClient(AppContextHolder.getContext())
                val currentLocation = fusedLocationProviderClient.getCurrentLocation(104, EmptyCancellationToken())
                // Success and failure listeners both get the same repository and callback, so
                // either outcome can still reach onWeatherResult.
                val locationResultHandler = LocationResultHandler(repository, onWeatherResult)
                currentLocation.addOnSuccessListener(SuccessListener(locationResultHandler))
                    .addOnFailureListener(com.bumptech.glide.load.resource.bitmap.b_2(5, repository, onWeatherResult))
            } catch (e: Exception) {
                // Any exception while checking or starting the location request falls back to the
                // cached weather.
                onWeatherResult(repository.weather)
            }
        } else if ("android.glitter.widget.action.ACTION_CALENDER_UPDATE" == action) {
            // Calendar refreshes are forwarded with ACTION_TIME_CHANGED rather than the calendar
            // action itself.
            WidgetWorkHelper.enqueueCategoryUpdate(
                context,
                WidgetCategory.CALENDAR,
                Intent.ACTION_TIME_CHANGED
            )
        } else if (TextUtils.equals(Intent.ACTION_USER_PRESENT, action)
            || TextUtils.equals("android.glitter.widget.action.ACTION_TIME_TICK", action)
        ) {
            // Screen unlock and the tick action both forward the tick action string, so the clock
            // update cannot tell which one fired.
            WidgetWorkHelper.enqueueCategoryUpdate(
                context,
                WidgetCategory.DIGITAL_CLOCK,
                "android.glitter.widget.action.ACTION_TIME_TICK"
            )
        } else if (TextUtils.equals(Intent.ACTION_TIME_CHANGED, action)
            || TextUtils.equals(Intent.ACTION_TIMEZONE_CHANGED, action)
            || TextUtils.equals(Intent.ACTION_LOCALE_CHANGED, action)
        ) {
            // The original action is passed through unchanged so all widgets see whether time,
            // timezone or locale changed.
            WidgetWorkHelper.enqueueAllUpdate(context, action)
        }
    }

    companion object {
        @Volatile
        @JvmField
        var widgetInfo: WidgetInfo? = null
    }
}
