/*
 * Keeps the pending calendar alarm and a request counter at process level, so any caller can
 * cancel that alarm through AlarmManager and then forget it.
 */
package com.valvobex.wallpaper.widget.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import java.util.concurrent.atomic.AtomicInteger

object CalendarAlarmUtils {
    var calendarAlarmIntent: PendingIntent? = null
    val calendarRequestCounter = AtomicInteger(0)

    fun cancelCalendarAlarm(context: Context?) {
        if (context == null || calendarAlarmIntent == null) return
        try {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(calendarAlarmIntent!!)
        } catch (_: Exception) {
        } finally {
            // The intent is cleared even if cancel throws, so a later call returns early until a
            // new intent is stored.
            calendarAlarmIntent = null
        }
    }
}
