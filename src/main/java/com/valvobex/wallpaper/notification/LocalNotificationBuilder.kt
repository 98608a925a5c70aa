/*
 * Builds local notifications. loadNotificationImages fetches two bitmaps through Glide on the IO
 * dispatcher, and createNotification turns them into a notification that opens the splash screen.
 * Callers load the images first and pass the pair on: the first bitmap becomes the large icon, and
 * the second, when present, becomes an expanded big-picture style.
 */
package com.valvobex.wallpaper.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.valvobex.wallpaper.data.model.notification.LocalNotificationTask
import com.valvobex.wallpaper.ui.splash.SplashActivity

import java.util.concurrent.TimeUnit

import kotlin.Pair
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun createNotification(
    context: Context,
    pushTitle: String,
    pushContent: String,
    contentImage: Bitmap?,
    pushNotaBar: Bitmap?
): Notification {
    val colorInt = ContextCompat.getColor(context, 2131099812)
    // Tags the launch with a destination extra of coin_center, so the splash screen is opened with
    // that value attached.
    val launcherIntent = Intent(context, SplashActivity::class.java).apply {
        putExtra("destination", "coin_center")
    }
    // Request code 0 with no update flag means every notification built here resolves to the same
    // pending intent for this launcher intent.
    val contentIntent = PendingIntent.getActivity(
        context,
        0,
        launcherIntent,
        PendingIntent.FLAG_IMMUTABLE
    )

    // The local_notification channel must already exist before the result is posted on Android 8
    // and later, or the notification will not be shown.
    return NotificationCompat.Builder(
        context,
        "local_notification"
    ).apply {
        setContentTitle(pushTitle)
        setContentText(pushContent)
        setContentIntent(contentIntent)
        setSmallIcon(2131231502)
        setLargeIcon(contentImage)
        color = colorInt
        setColorized(true)
        setPriority(0)
        setAutoCancel(true)

        // With no bar bitmap the notification keeps the plain collapsed layout and only the large
        // icon shows.
        if (pushNotaBar != null) {
            val bigPictureStyle = NotificationCompat.BigPictureStyle().also {
                it.bigPicture(pushNotaBar)
            }
            setStyle(bigPictureStyle)
        }
    }.build()
}

suspend fun loadNotificationImages(
    task: LocalNotificationTask,
    context: Context,
): Pair<Bitmap?, Bitmap?> {
    // Ref holders let the withContext lambda store both bitmaps so they can be read after it
    // returns.
    val contentImage = Ref.ObjectRef<Bitmap?>()
    val notaBarImage = Ref.ObjectRef<Bitmap?>()
    // Glide's blocking get cannot run on the main thread, so both loads run here one after the
    // other. The icon is sized to 300 by 300 and the picture keeps its source size. Each load
    // waits up to one minute, and a timeout or load failure throws out of this suspend function.
    withContext(Dispatchers.IO){
        contentImage.element =
            Glide.with(context).asBitmap()
                .load(task.bigIcon)
                .submit(300, 300)
                .get(1, TimeUnit.MINUTES)
        notaBarImage.element =
            Glide.with(context).asBitmap()
                .load(task.bigPicture)
                .submit()
                .get(1, TimeUnit.MINUTES)
    }

    return Pair(contentImage.element, notaBarImage.element)
}
