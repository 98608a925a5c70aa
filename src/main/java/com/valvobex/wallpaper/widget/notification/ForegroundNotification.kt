/*
 * Keeps one ongoing, minimal-importance foreground notification tied to a bound service.
 * startService binds BoundService with BIND_AUTO_CREATE, first stopping and dropping any earlier
 * service. boundService is set from outside this object, and while it is null the start and stop
 * calls do nothing. showNotification either builds the notification through getNotification and
 * promotes the service with startForeground, or stops foreground and clears the stored
 * notification. That stored notification is the only state isNotificationShowing reads.
 */
package com.valvobex.wallpaper.widget.notification

import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat

import app.AppContextHolder
import compat.ContextColors

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.os.Build

import com.android.billingclient.api.z_2
import com.valvobex.wallpaper.AppScopes
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ui.splash.SplashActivity

import java.io.Serializable

import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
object ForegroundNotification : Serializable {


    private const val channelId = "widgetForeground"
    private const val channelName = "widgetForegroundName"
    /**
     * Serves as the notification id for startForeground and, negated to -100, as the PendingIntent
     * request code.
     */
    private const val NOTIFICATION_REQUEST_CODE = 100
    /**
     * Non-null while the notification counts as shown; showNotification(true) sets it and
     * showNotification(false) clears it.
     */
    private var notification: Notification? = null

    @JvmField
    var boundService: Service? = null

    @SuppressLint("LaunchActivityFromNotification")
    fun getNotification(context: Context): Notification {
        val notifyIntent =
            Intent(context, SplashActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        // FLAG_IMMUTABLE is required for PendingIntents on API 31 and later; FLAG_UPDATE_CURRENT
        // refreshes extras on a matching existing PendingIntent.
        val notifyPendingIntent =
            PendingIntent.getActivity(
                context,
                -NOTIFICATION_REQUEST_CODE,
                notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        val notifyTitle = context.getString(R.string.empty)
        val notifyBuilder = NotificationCompat.Builder(context, channelId).apply {
            // Channels exist only from API 26, and re-creating an existing channel id is allowed,
            // so this runs on every build.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                    NotificationChannel(
                        channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_MIN
                    ).apply {
                        // Sound, vibration, badge and lights are all turned off so the channel
                        // stays silent.
                        setSound(null, null)
                        vibrationPattern = longArrayOf(0L)
                        description = ""
                        setShowBadge(false)
                        enableLights(false)
                    }
                )
            }
            setStyle(NotificationCompat.BigTextStyle().bigText(notifyTitle))
            setContentText(context.getString(R.string.empty))
            setSmallIcon(R.mipmap.toolbar_icon)
            setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
            setOngoing(true)
            setColor(ContextColors.getColor(context, R.color.primary))
            setContentIntent(notifyPendingIntent)
            setVisibility(Notification.VISIBILITY_PRIVATE)
            // Priority only takes effect below API 26; from API 26 the channel's minimal
            // importance governs instead.
            setPriority(Notification.PRIORITY_HIGH)
        }

        return notifyBuilder.build()
    }

    fun isNotificationShowing(): Boolean {
        return notification != null
    }

    @SuppressLint("ForegroundServiceType")
    fun showNotification(show: Boolean, application: Context) {
        // Asking for the state already in place returns at once, so repeated calls with the same
        // value do nothing.
        if (show == isNotificationShowing()) {
            return
        } else {
            if (show) {
                // On API 33 and later this returns without showing anything when
                // POST_NOTIFICATIONS is denied; below API 33 no runtime permission is checked.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                    ContextColors.checkSelfPermission(
                            application,
                            Manifest.permission.POST_NOTIFICATIONS
                        ) != PackageManager.PERMISSION_DENIED
                ) else return

                // From API 31 a foreground service generally cannot start from the background, so
                // this returns unless the application reports it is in the foreground.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (!AppContextHolder.getApplication().isForeground) {
                        return
                    }
                }

                // The launched block rebuilds the notification and promotes the service only if
                // notification is non-null when it runs; any exception inside it is swallowed by
                // runCatching.
                AppScopes.getAppScope().launch {
                    runCatching {
                        if (notification == null) return@runCatching
                        val newNotification = getNotification(application)
                        notification = newNotification
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
                            boundService?.startForeground(
                                NOTIFICATION_REQUEST_CODE,
                                newNotification
                            )
                        } else {
                            boundService?.let {
                                ServiceCompat.startForeground(it, NOTIFICATION_REQUEST_CODE, newNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
                            }
                        }
                    }
                }

                // The notification is stored before startForeground, so isNotificationShowing
                // turns true even if the call below throws and runCatching swallows the error.
                val newNotification = getNotification(application)
                notification = newNotification
                runCatching {
                    // Up to API 33 startForeground is called directly; above that with the
                    // special-use service type.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
                        boundService?.startForeground(NOTIFICATION_REQUEST_CODE, newNotification)
                    } else {
                        boundService?.let {
                                ServiceCompat.startForeground(it, NOTIFICATION_REQUEST_CODE, newNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
                            }
                    }
                }
            } else {
                // The stop call is wrapped so that a failure still lets the stored notification be
                // cleared; the argument true also removes the notification.
                runCatching {
                    boundService?.stopForeground(true)
                }
                notification = null
            }
        }
    }

    /**
     * Nothing happens while the notification is showing.
     */
    fun startService(application: Context) {
        if (isNotificationShowing()) {
            return
        }
        // An existing service is taken out of foreground, stopped and dropped before a new bind is
        // made.
        if (boundService != null) {
            runCatching {
                showNotification(false, application)
                boundService?.stopSelf()
                boundService = null
            }
        }
        try {
            // BIND_AUTO_CREATE creates the service if it is not running; any exception from
            // binding is printed and otherwise ignored.
            application.bindService(
                Intent(application, BoundService::class.java),
                z_2(application, 1), Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
