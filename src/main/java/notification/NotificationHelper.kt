package notification

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

/**
 * Posts the app's local notifications and manages their channel.
 */
class NotificationHelper(private val context: Context) {

    /**
     * Posts notification under id (a later one with the same id replaces it). Does nothing when
     * notifications are off or, on Android 13+, the POST_NOTIFICATIONS permission is not granted.
     */
    fun send(notification: Notification, id: Int) {
        if (!areNotificationsEnabled(context)) return
        if (Build.VERSION.SDK_INT >= 33 &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) return
        NotificationManagerCompat.from(context).notify(id, notification)
    }

    companion object {
        /** Creates (or updates the name and description of) a default-importance channel on Android 8+. */
        @JvmStatic
        fun createChannel(context: Context, channelId: String, name: String, description: String) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
            val channel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT).apply {
                this.description = description
            }
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }

        /** Whether the user allows the app's notifications. */
        @JvmStatic
        fun areNotificationsEnabled(context: Context): Boolean =
            NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
}
