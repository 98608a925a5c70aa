/*
 * Logs a "wallpaper_ad" click event carrying the dialog wallpaper's title (null when absent) and
 * click_source "unlockpop".
 */
package com.valvobex.wallpaper.ui.detail

import android.os.Bundle
import com.valvobex.wallpaper.misc.report.AnalyticsLogger

fun UnlockDialog.reportUnlockClick() {
    AnalyticsLogger.logEvent("wallpaper_ad", "click", Bundle().apply {
        putString("name", this@reportUnlockClick.wallpaper?.title)
        putString("click_source", "unlockpop")
    })
}
