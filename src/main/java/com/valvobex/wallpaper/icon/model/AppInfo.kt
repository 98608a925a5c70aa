package com.valvobex.wallpaper.icon.model

import android.content.pm.ActivityInfo

/**
 * Pairs a launcher activity with the label loaded when the list was queried.
 */
data class AppInfo(val appName: String, val activityInfo: ActivityInfo)
