/*
 * Starts the splash view model with the activity's intent extras when a fragment result reports
 * acceptance.
 */
package com.valvobex.wallpaper.ui.splash

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

class AcceptedResultListener(private val activity: SplashActivity) :
    FragmentResultListener {
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        // A missing "accepted" key reads as false.
        val accepted =
            bundle.getBoolean("accepted")
        if (accepted) {
            activity.viewModel.start(activity.intent?.extras)
        }
    }
}
