package com.valvobex.wallpaper.icon.model

import android.content.pm.ActivityInfo

/**
 * Pairs a launcher activity with the label loaded when the list was queried.
 */
data class AppInfo(val appName: String, val activityInfo: ActivityInfo) {
    /** The icon last installed for this app as a shortcut (the theme's icon), once loaded. */
    var icon: android.graphics.Bitmap? = null
}
