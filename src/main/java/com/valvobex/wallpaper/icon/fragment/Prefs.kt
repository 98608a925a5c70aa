package com.valvobex.wallpaper.icon.fragment

import android.content.Context
import android.content.SharedPreferences
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.data.source.local.WallpapersLocalDataSource

/** Values the themes list page reads and keeps between launches. */
object Prefs {
    private const val PREFS_NAME = "theme_list_prefs"
    private const val KEY_FIRST_GUIDE_CATEGORY_ID = "first_guide_category_id"

    private val prefs: SharedPreferences
        get() = WallpaperApplication.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** The user's coins balance, as the local data source stores it. */
    val coins: Int
        get() = WallpapersLocalDataSource.getInstance().getCoinsBalance()

    /** Key of the first theme category ever loaded ("" until one has loaded). */
    var firstGuideCategoryId: String
        get() = prefs.getString(KEY_FIRST_GUIDE_CATEGORY_ID, "") ?: ""
        set(value) = prefs.edit().putString(KEY_FIRST_GUIDE_CATEGORY_ID, value).apply()
}
