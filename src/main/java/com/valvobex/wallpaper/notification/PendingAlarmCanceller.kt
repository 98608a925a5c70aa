package com.valvobex.wallpaper.notification

import android.app.AlarmManager
import android.app.PendingIntent

abstract class PendingAlarmCanceller {
    companion object {
        /**
         * Shared static state across all callers, exposed to Java as plain fields.
         */
        @JvmField
        val pendingIntents = ArrayList<PendingIntent>()

        @JvmField
        val alarmIntents = ArrayList<PendingIntent>()

        @JvmStatic
        fun cancelPendingAlarms(alarmManager: AlarmManager) {
            if (alarmIntents.isEmpty()) {
                return
            }

            for (pi in alarmIntents) {
                alarmManager.cancel(pi)
            }
            // Cleared after cancelling so each stored intent is cancelled only once.
            alarmIntents.clear()
        }
    }
}
