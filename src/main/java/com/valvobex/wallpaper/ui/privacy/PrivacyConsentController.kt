/*
 * Ties the consent flow and the window insets to one activity. Once consent information has been
 * updated, it asks the User Messaging Platform to load and show the consent form if one is
 * required, passing a listener that does nothing on dismissal. As an insets listener, it hides the
 * navigation bar whenever that bar has a bottom inset.
 */
package com.valvobex.wallpaper.ui.privacy

import android.app.Activity
import android.view.View

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

class PrivacyConsentController(private val activity: Activity) :
    OnApplyWindowInsetsListener, ConsentInformation.OnConsentInfoUpdateSuccessListener {

    override fun onConsentInfoUpdateSuccess() {
        val dismissedListener: ConsentForm.OnConsentFormDismissedListener = ConsentFormDismissListener()
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, dismissedListener)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Hide the navigation bar once it takes up space at the bottom
        val navigationInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        if (navigationInsets.bottom > 0) {
            val window = activity.window
            // The compat controller picks its implementation by API level (the platform
            // insetsController from 30 on).
            val controller = WindowInsetsControllerCompat(window, window.decorView)
            controller.hide(WindowInsetsCompat.Type.navigationBars())
        }
        // The insets are returned unchanged, so the view still receives and can apply them.
        return insets
    }
}
