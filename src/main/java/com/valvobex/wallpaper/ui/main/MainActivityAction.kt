/*
 * Dispatches one of six MainActivity callbacks chosen by kind, and only kinds 0 and 4 read the
 * argument. Kinds 0 to 2 pass section, consent and subscription events to suspend handlers
 * launched in the activity's lifecycleScope, so that work is cancelled when the activity is
 * destroyed. Kinds 3 and 4 deal with the notification permission. Any other kind refreshes consent
 * information through the User Messaging Platform.
 */
package com.valvobex.wallpaper.ui.main

import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import callbacks.ActionCallback
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.valvobex.wallpaper.ValueHolder as Event
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.diy.bg.DiyMultiCallback
import com.valvobex.wallpaper.ui.privacy.PrivacyConsentController
import kotlinx.coroutines.launch
import app.utils.SPUtils as AppPreferences

class MainActivityAction(
    private val activity: MainActivity,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(param: Any?): Unit {
        when (kind) {
            0 -> {
                // The cast throws if param is not a Boolean. When it is false, only the ad
                // container is signalled.
                val sectionsReady = param as Boolean
                if (sectionsReady) {
                    activity.lifecycleScope.launch {
                        activity.onSectionsReady()
                    }
                } else {
                    activity.mainViewModel.showAdContainer.setValue(Event(Unit))
                }
                return Unit
            }

            1 -> {
                // showWhen is posted only when the view model allows it, but onUmpChecked is
                // launched in either case.
                if (activity.mainViewModel.canShowWhen()) {
                    activity.mainViewModel.showWhen.setValue(Event(Unit))
                }
                activity.lifecycleScope.launch {
                    activity.onUmpChecked()
                }
                return Unit
            }

            2 -> {
                activity.lifecycleScope.launch {
                    activity.onSubscribeChanged()
                }
                return Unit
            }

            3 -> {
                ReportEvents.logLayoutItem("push", "show")
                // The result comes back to the activity's permission callback under
                // activity.notificationRequestCode.
                activity.requestPermissions(
                    arrayOf("android.permission.POST_NOTIFICATIONS"),
                    activity.notificationRequestCode
                )
                // The flag is written as soon as the request is issued, whatever the user then
                // answers.
                AppPreferences.putBoolean("android_notification", true)
                return Unit
            }

            4 -> {
                val show = param as Boolean
                if (show) {
                    // The callback is invoked directly when the permission is already granted or
                    // not needed. When the request dialog is shown, this branch does not invoke
                    // it.
                    val callback = ActionCallback(29)
                    // Notification permission only needs a runtime request from Android 13 on.
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (ContextCompat.checkSelfPermission(
                                activity,
                                "android.permission.POST_NOTIFICATIONS"
                            ) == PackageManager.PERMISSION_DENIED
                        ) {
                            // This uses request code 999, not the activity.notificationRequestCode
                            // used by kind 3.
                            ActivityCompat.requestPermissions(
                                activity,
                                arrayOf("android.permission.POST_NOTIFICATIONS"),
                                999
                            )
                        } else {
                            callback.invoke()
                        }
                    } else {
                        callback.invoke()
                    }
                }
                return Unit
            }

            else -> {
                // A finishing activity skips the consent request, and UMP_SHOW is left unchanged.
                if (activity.isFinishing) {
                    return Unit
                }
                AppPreferences.putBoolean("UMP_SHOW", true)
                // The user is marked as not under the age of consent. PrivacyConsentController is
                // the success listener and DiyMultiCallback(5) is the failure listener.
                UserMessagingPlatform.getConsentInformation(activity)
                    .requestConsentInfoUpdate(
                        activity,
                        ConsentRequestParameters.Builder()
                            .setTagForUnderAgeOfConsent(false)
                            .build(),
                        PrivacyConsentController(activity),
                        DiyMultiCallback(5)
                    )
                return Unit
            }
        }
    }
}
