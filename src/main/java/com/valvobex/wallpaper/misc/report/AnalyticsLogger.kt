/*
 * Sends Firebase Analytics events named by joining layout and item with an underscore, so w_detail
 * and show become w_detail_show.
 */
package com.valvobex.wallpaper.misc.report

import android.os.Bundle
import app.AppContextHolder
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsLogger {
    val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(AppContextHolder.ctx())

    fun logEvent(layout: String, item: String, bundle: Bundle?) {
        analytics.logEvent("${layout}_$item", bundle)
    }
}
