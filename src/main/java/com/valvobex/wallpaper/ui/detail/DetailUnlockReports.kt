package com.valvobex.wallpaper.ui.detail

import android.os.Bundle
import app.base.BaseActivity
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.misc.report.AnalyticsLogger

/** The wallpaper a detail screen shows, or null for another screen or before one is selected. */
private fun detailWallpaper(activity: BaseActivity<*>): Wallpaper? = when (activity) {
    is WallpaperDetailTestActivity -> activity.currentWallpaper
    is WallpaperDetailNewActivity -> activity.wallpaper
    else -> null
}

/** Logs `wallpaper_ad / click` for a tap on a detail screen's unlock-by-ad button. */
fun reportUnlockClick(activity: BaseActivity<*>, clickSource: String = "ad_button") {
    val params = Bundle()
    params.putString("name", detailWallpaper(activity)?.title)
    params.putString("click_source", clickSource)
    AnalyticsLogger.logEvent("wallpaper_ad", "click", params)
}

/** Logs `wallpaper_ad / finish` once the unlock reward ad has paid out and closed. */
fun reportUnlockFinish(activity: BaseActivity<*>, clickSource: String = "ad_button") {
    val params = Bundle()
    params.putString("name", detailWallpaper(activity)?.title)
    params.putString("click_source", clickSource)
    AnalyticsLogger.logEvent("wallpaper_ad", "finish", params)
}
