/*
 * Keeps the pending digital clock alarm and a request counter at process level, so any caller can
 * cancel that alarm through AlarmManager and then forget it.
 */
package com.valvobex.wallpaper.widget.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import java.util.concurrent.atomic.AtomicInteger

object DigitalClockAlarmUtils {
    fun cancelDigitalClockAlarm(context: Context?) {
        if (context == null || digitalClockAlarmIntent == null) return
        try {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(digitalClockAlarmIntent!!)
        } catch (_: Exception) {
        } finally {
            // The intent is cleared even when cancel fails or is swallowed, so cancelling twice is
            // a no-op.
            digitalClockAlarmIntent = null
        }
    }

    val digitalClockRequestCounter = AtomicInteger(0)
    var digitalClockAlarmIntent: PendingIntent? = null
}
