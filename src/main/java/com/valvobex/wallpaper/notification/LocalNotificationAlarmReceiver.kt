/*
 * Handles a daily alarm broadcast by posting the reminder of one local notification task, off the
 * main thread. The int extra "type" picks the task from the repository's list, and the intent
 * action picks which reminder sender runs. goAsync keeps the broadcast pending until the coroutine
 * finishes.
 */
package com.valvobex.wallpaper.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives the daily alarms that the main screen schedules for the local notification tasks
 * (action per task type, extra "type") and posts the reminder of that task.
 */
class LocalNotificationAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra reads as 0, so it can only match a task whose type is 0.
        val type = intent.getIntExtra("type", 0)
        val appContext = context.applicationContext
        val repository = DefaultWallpapersRepository.getInstance(appContext)
        // The broadcast counts as unfinished until pending.finish() is called, which lets the IO
        // coroutine outlive onReceive.
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val tasks = repository.getLocalNotificationTasks()
                // A failed load or no task of this type ends the work silently; the finally block
                // still runs.
                val task = (tasks as? Result.Success)?.data?.firstOrNull { it.type == type } ?: return@launch
                // An action other than these three posts nothing.
                when (intent.action) {
                    "com.valvobex.wallpaper.notification.DAILY_REWARD" -> sendDailyRewardNotification(repository, task, appContext)
                    "com.valvobex.wallpaper.notification.CHECK_IN" -> sendCheckInNotification(repository, task, appContext)
                    "com.valvobex.wallpaper.notification.LUCKY_SPIN" -> sendCheckLuckySpinNotification(task, appContext)
                }
            } finally {
                // Runs on early return and on exceptions, so the pending broadcast is always
                // released.
                pending.finish()
            }
        }
    }
}
