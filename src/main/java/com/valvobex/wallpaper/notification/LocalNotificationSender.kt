/*
 * Three functions post reminder notifications for a LocalNotificationTask, and each returns at
 * once while a coroutine does the work on the IO dispatcher. In that coroutine, the check-in and
 * daily-reward senders first read a last-check-in time from the repository and stop if it falls on
 * today. Otherwise the task's two bitmaps are fetched together by downloadImages. They are then
 * passed with the title and text to createNotification, and the result is sent through
 * NotificationHelper under task.type.
 */
package com.valvobex.wallpaper.notification

import android.content.Context
import android.graphics.Bitmap
import android.text.format.DateUtils
import com.valvobex.wallpaper.data.model.notification.LocalNotificationTask
import com.valvobex.wallpaper.data.source.WallpapersRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import notification.NotificationHelper

// Loads the large icon and the big picture of the task in parallel
private suspend fun downloadImages(
    task: LocalNotificationTask,
    context: Context
): Pair<Bitmap?, Bitmap?> {
    var largeIcon: Bitmap? = null
    var bigPicture: Bitmap? = null
    // coroutineScope suspends until both async loads finish; if either load throws, the other is
    // cancelled and the exception leaves downloadImages and ends the launching coroutine.
    coroutineScope {
        val largeIconTask = async {
            task.getBigIconBitmap(context)
        }

        val bigPictureTask = async {
            task.getBigPictureBitmap(context)
        }

        // Both tasks are started before either is awaited, which lets the loads overlap; the pair
        // keeps the large icon first and the big picture second.
        largeIcon = largeIconTask.await()
        bigPicture = bigPictureTask.await()
    }
    return largeIcon to bigPicture
}

fun sendCheckInNotification(
    repository: WallpapersRepository,
    task: LocalNotificationTask,
    context: Context
) {
    CoroutineScope(Dispatchers.IO).launch {
        // DateUtils.isToday checks this millisecond timestamp against the current local day, so a
        // check-in at 23:59 yesterday still lets the reminder through.
        val lastCheckIn = repository.getLastContinuousCheckInTime()
        // Already checked in today, no reminder needed
        if (DateUtils.isToday(lastCheckIn)) {
            return@launch
        }

        val (largeIcon, bigPicture) = downloadImages(task, context)
        // Either bitmap may be null here, since both are typed Bitmap? and are passed on
        // unchanged.
        val notification = createNotification(
            context,
            task.title, task.text,
            largeIcon, bigPicture
        )
        NotificationHelper(context).send(notification, task.type)
    }
}

fun sendCheckLuckySpinNotification(
    task: LocalNotificationTask,
    context: Context
) {
    CoroutineScope(Dispatchers.IO).launch {
        if (DateUtils.isToday(0L)) {
            return@launch
        }

        val (largeIcon, bigPicture) = downloadImages(task, context)
        val notification = createNotification(
            context,
            task.title, task.text,
            largeIcon, bigPicture
        )
        NotificationHelper(context).send(notification, task.type)
    }
}

fun sendDailyRewardNotification(
    repository: WallpapersRepository,
    task: LocalNotificationTask,
    context: Context
) {
    CoroutineScope(Dispatchers.IO).launch {
        // This reads the daily check-in time, not the continuous one read by
        // sendCheckInNotification, so the two reminders are skipped independently.
        val lastCheckIn = repository.getLastDailyCheckInTime()
        // Daily reward already claimed today, no reminder needed
        if (DateUtils.isToday(lastCheckIn)) {
            return@launch
        }

        val (largeIcon, bigPicture) = downloadImages(task, context)
        val notification = createNotification(
            context,
            task.title, task.text,
            largeIcon, bigPicture
        )
        NotificationHelper(context).send(notification, task.type)
    }
}
