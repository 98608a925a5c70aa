package com.valvobex.wallpaper.icon.manager

import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import com.valvobex.wallpaper.icon.model.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@SuppressLint("QueryPermissionsNeeded")
class AppListManager(val context: Application) {

    var appList: List<AppInfo> = listOf()

    private var lastQueryTime: Long = 0L

    /**
     * An empty result is never reused, so every call queries again until some launcher activity is
     * found.
     */
    suspend fun queryAppList(): List<AppInfo> {
        // Reuse the cached list for up to ten minutes
        if (appList.isNotEmpty() && System.currentTimeMillis() - lastQueryTime < 1000 * 60 * 10) {
            return appList
        }
        // The timestamp is taken before the query runs, so the ten minutes count from its start.
        lastQueryTime = System.currentTimeMillis()
        // The package manager query runs on Dispatchers.Default, off the caller's thread.
        return withContext(Dispatchers.Default) {
            Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
            }.let {
                context.packageManager.queryIntentActivities(it, 0)
            }.asSequence().map {
                AppInfo(
                    it.activityInfo.loadLabel(context.packageManager).toString(),
                    it.activityInfo
                )
            }.toList().also {
                appList = it
            }
        }
    }
}
