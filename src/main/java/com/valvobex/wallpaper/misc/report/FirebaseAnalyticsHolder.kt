/*
 * Holds a FirebaseAnalytics instance, created from the app context on first access.
 */
package com.valvobex.wallpaper.misc.report

import app.AppContextHolder
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseAnalyticsHolder {
    val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(
        AppContextHolder.ctx()
    )
}
