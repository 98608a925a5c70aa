/*
 * Starts PushMessagingService with the intent Firebase sends for a new token and checks three
 * effects: the push notification channel exists, the topic-subscribed flag is stored, and the
 * token reaches AppsFlyer. No server rule is used.
 */
package com.valvobex.wallpaper.service

import android.app.NotificationManager
import android.content.Context
import app.utils.SPUtils
import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.FirebaseMessagingService
import com.valvobex.wallpaper.AppDriver.waitFor
import com.valvobex.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The push service as the messaging stand-in starts it with a new token. */
@RunWith(RobolectricTestRunner::class)
class PushMessagingServiceTest {

    @Test
    fun aNewTokenCreatesThePushChannelSubscribesTheTopicAndReachesAppsFlyer() {
        val app = RuntimeEnvironment.getApplication()
        val intent = FirebaseMessagingService.newTokenIntent(app, PushMessagingService::class.java, "token-1")
        // startCommand(0, 1) delivers the intent with no flags and start id 1.
        Robolectric.buildService(PushMessagingService::class.java, intent).create().startCommand(0, 1)

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(manager.getNotificationChannel(app.getString(R.string.fcm_channel_id)))
        // takeIf turns false into null, so waitFor keeps polling until the flag is true.
        assertEquals(true, waitFor(50) { SPUtils.getBoolean("has_subscribe_topic", false).takeIf { it } })
        // The call is matched as one recorded string of method name and token.
        assertEquals(true, AppsFlyerLib.getInstance().recordedCalls.contains("updateServerUninstallToken token-1"))
    }
}
