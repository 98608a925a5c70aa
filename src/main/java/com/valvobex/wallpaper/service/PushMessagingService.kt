/*
 * Handles Firebase Cloud Messaging callbacks for the app. On creation it registers a notification
 * channel whose id, name and description come from string resources. Each new registration token
 * causes a resubscribe to the push topic and is passed to AppsFlyer as the uninstall-tracking
 * token.
 */
package com.valvobex.wallpaper.service

import app.util3.AppUtils.createNotificationChannel2

import com.appsflyer.AppsFlyerLib
import com.bumptech.glide.AppHelpers
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class PushMessagingService : FirebaseMessagingService() {
    override fun onCreate() {
        super.onCreate()

        applicationContext?.also {
            val channelId = getString(2132017458)
            val channelName = getString(2132017459)
            val channeldescription = getString(2132017457)

            createNotificationChannel2(it, channelId, channelName, channeldescription)
        }
    }

    override fun onMessageReceived(remoteMsg: RemoteMessage) {
    }

    /**
     * Called when a token is first issued and whenever it rotates, so the topic subscription and
     * AppsFlyer token follow the current token.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        AppHelpers.subscribePushTopic()
        AppsFlyerLib.getInstance()
            .updateServerUninstallToken(applicationContext, token)
    }
}
