/*
 * Cancels the stored weather alarm through AlarmManager and forgets its PendingIntent.
 */
package com.valvobex.wallpaper.widget.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import java.util.concurrent.atomic.AtomicInteger

object WeatherAlarmUtils {
    val requestCodeCounter = AtomicInteger(0)
    var weatherAlarmIntent: PendingIntent? = null

    fun cancelWeatherAlarm(context: Context?) {
        // A null context leaves the stored intent untouched, so a later call can still cancel it.
        if (context == null) return
        weatherAlarmIntent?.let { pendingIntent ->
            try {
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.cancel(pendingIntent)
            } catch (_: Exception) {
                // ignore
            } finally {
                // The reference is cleared even when cancel throws, so the failed alarm is not
                // retried.
                weatherAlarmIntent = null
            }
        }
    }
}
