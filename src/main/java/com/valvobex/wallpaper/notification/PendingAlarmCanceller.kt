/*
 * Keeps shared lists of PendingIntents and scheduled tasks in a companion object so that alarms
 * can be cancelled later through AlarmManager. cancelAll cancels and empties pendingIntents, then
 * calls cancelPendingAlarms to do the same for alarmIntents. Neither method touches
 * scheduledTasks.
 */
package com.valvobex.wallpaper.notification

import android.app.AlarmManager
import android.app.PendingIntent
import com.valvobex.wallpaper.data.model.notification.LocalNotificationTask

abstract class PendingAlarmCanceller {
    companion object {
        @JvmField
        val pendingIntents = ArrayList<PendingIntent>()

        @JvmField
        val alarmIntents = ArrayList<PendingIntent>()

        /** The local notification tasks whose alarms are set now. */
        @JvmField
        val scheduledTasks = ArrayList<LocalNotificationTask>()

        /** Cancels every alarm set through [pendingIntents] and [alarmIntents]. */
        @JvmStatic
        fun cancelAll(alarmManager: AlarmManager) {
            for (pi in pendingIntents) {
                alarmManager.cancel(pi)
            }
            // After this clear, a later cancelAll finds no intents here until new ones are added.
            pendingIntents.clear()
            cancelPendingAlarms(alarmManager)
        }

        @JvmStatic
        fun cancelPendingAlarms(alarmManager: AlarmManager) {
            if (alarmIntents.isEmpty()) {
                return
            }

            for (pi in alarmIntents) {
                alarmManager.cancel(pi)
            }
            alarmIntents.clear()
        }
    }
}
