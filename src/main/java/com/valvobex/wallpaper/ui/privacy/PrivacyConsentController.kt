package com.valvobex.wallpaper.ui.privacy

import android.app.Activity
import android.os.Build
import android.view.View

import androidx.core.view.N0_2
import androidx.core.view.O0_2
import androidx.core.view.P0_2
import androidx.core.view.Q0
import androidx.core.view.k0_2
import androidx.core.view.y_2

import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

import app.wallpaper.util.TaggedHolder

class PrivacyConsentController(private val activity: Activity) :
    y_2, ConsentInformation.OnConsentInfoUpdateSuccessListener {

    /**
     * The form is loaded and shown only when the platform reports it is required. Dismissal
     * triggers no further action.
     */
    override fun onConsentInfoUpdateSuccess() {
        val dismissedListener: ConsentForm.OnConsentFormDismissedListener = ConsentFormDismissListener()
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, dismissedListener)
    }

    override fun onApplyWindowInsets(view: View, insets: N0_2): N0_2 {
        // Hide the navigation bar once it takes up space at the bottom
        val navigationInsets = insets.a.f(2)
        if (navigationInsets.d > 0) {
            val window = activity.window
            val holder = TaggedHolder(window.decorView)
            val apiVersion = Build.VERSION.SDK_INT
            // The controller implementation depends on the API level: 30 and up wrap the platform
            // insetsController, 26 to 29 use one class, and older versions another.
            val controller: k0_2 = when {
                apiVersion >= 30 -> Q0(window.insetsController, holder).apply { g = window }
                apiVersion >= 26 -> P0_2(window, holder)
                else -> O0_2(window, holder)
            }
            controller.f(2)
        }
        // The insets are returned unchanged; this listener only reacts to them.
        return insets
    }
}
