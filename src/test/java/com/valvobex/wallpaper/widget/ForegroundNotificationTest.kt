/*
 * Checks that opening the main screen binds BoundService and leaves it in the foreground with
 * ongoing notification 100 on channel widgetForeground, whose tap opens SplashActivity. The test
 * builds the service itself and registers that instance's binder. The app's bindService therefore
 * connects to this instance, and its shadow records what it posts.
 */
package com.valvobex.wallpaper.widget

import android.Manifest
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import com.valvobex.wallpaper.AppDriver.mainScreen
import com.valvobex.wallpaper.StandInServer
import com.valvobex.wallpaper.ui.splash.SplashActivity
import com.valvobex.wallpaper.widget.notification.BoundService
import com.valvobex.wallpaper.widget.notification.ForegroundNotification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main screen binds the widgets' service, which posts its ongoing notification. */
@RunWith(RobolectricTestRunner::class)
class ForegroundNotificationTest {
    @get:Rule
    val server = StandInServer()

    @Test
    fun mainScreenPostsTheOngoingNotificationThatOpensTheSplash() {
        val app = RuntimeEnvironment.getApplication()
        // A fresh process: no notification shown and no service bound yet.
        ForegroundNotification::class.java.getDeclaredField("notification").apply { isAccessible = true }.set(null, null)
        // The private static notification field is cleared by reflection above and the bound
        // service is reset here, so nothing kept by an earlier test is reused.
        ForegroundNotification.boundService = null
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The system creates the bound service and hands its binder to the app's connection.
        val service = Robolectric.buildService(BoundService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BoundService::class.java), service.onBind(null))

        mainScreen()

        val notification = shadowOf(service).lastForegroundNotification!!
        assertEquals(100, shadowOf(service).lastForegroundNotificationId)
        // The infix and binds tighter than !=, so this tests the ongoing bit itself.
        assertTrue(notification.flags and android.app.Notification.FLAG_ONGOING_EVENT != 0)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals("widgetForeground", manager.activeNotifications.single { it.id == 100 }.notification.channelId)
        // savedIntent is the intent the content PendingIntent was made with.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, opened.component?.className)
    }
}
