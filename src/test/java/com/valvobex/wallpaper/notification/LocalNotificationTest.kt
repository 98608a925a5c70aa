/*
 * Follows a daily reminder end to end: the main screen schedules a repeating alarm, firing the
 * alarm's broadcast posts a notification, and tapping that notification leads through the splash
 * and main screens to the coins center. The alarm and the notification are read back from
 * Robolectric's shadows of AlarmManager and NotificationManager. Each hop after the tap builds the
 * next activity from the intent the previous one started. The clock and the notification
 * permission are set before the main screen is built.
 */
package com.valvobex.wallpaper.notification

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import app.databinding.ActivityMainBinding
import com.valvobex.wallpaper.AppDriver.mainScreen
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.AppDriver.nextStarted
import com.valvobex.wallpaper.AppDriver.phoneClockFromNow
import com.valvobex.wallpaper.AppDriver.waitFor
import com.valvobex.wallpaper.StandInServer
import com.valvobex.wallpaper.ui.coins.CoinsCenterActivity
import com.valvobex.wallpaper.ui.main.MainActivity
import com.valvobex.wallpaper.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Local reminders: scheduled by the main screen from remote local_notification, posted by the alarm. */
@RunWith(RobolectricTestRunner::class)
class LocalNotificationTest {
    @get:Rule
    val server = StandInServer()

    @Test
    fun theDailyRewardReminderIsScheduledPostedAndLeadsToTheCoinsCenter() {
        // The stand-in's local_notification: one daily-reward task (type 200), "Daily coins" at 20:00.
        // The reminder is skipped when its task was done today.
        phoneClockFromNow()
        val app = RuntimeEnvironment.getApplication()
        // Granted before the main screen starts, so scheduling and posting both run with the
        // permission held.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val home = mainScreen().get()
        (home.binding as ActivityMainBinding).bottomNavView.selectedItemId = R.id.tabHome

        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as android.app.AlarmManager)
        val alarm = waitFor { alarms.scheduledAlarms.firstOrNull() }!!
        // 86_400_000 ms is 24 hours, so the alarm repeats daily.
        assertEquals(86_400_000L, alarm.interval)
        // savedIntent is the intent wrapped in the alarm's PendingIntent, here the broadcast the
        // alarm would send.
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals(LocalNotificationAlarmReceiver::class.java.name, fired.component!!.className)
        // Sending that intent runs the receiver directly, in place of waiting for the alarm time.
        app.sendBroadcast(fired)

        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The notification is looked up under id 200, the same number as the task type.
        val notification = waitFor { manager.getNotification(200) }!!
        // "android.title" is the key under which a notification keeps its title.
        assertEquals("Daily coins", notification.extras.getCharSequence("android.title").toString())

        // The tap opens the app through the splash, which goes on to the coins center.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        // The splash screen is built from the tap's intent, and the intent it starts is expected
        // to lead to the main screen.
        val toMain = nextStarted(Robolectric.buildActivity(SplashActivity::class.java, tap).setup())!!
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup()
        // The main screen built from the splash's intent must in turn start the coins center.
        assertEquals(CoinsCenterActivity::class.java.name, nextStarted(main)?.component?.className)
    }
}
