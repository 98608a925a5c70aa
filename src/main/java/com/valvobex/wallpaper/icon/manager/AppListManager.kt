package com.valvobex.wallpaper.icon.manager

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import app.utils.SPUtils
import com.bumptech.glide.Glide
import com.valvobex.wallpaper.icon.fragment.ShortcutHelper
import com.valvobex.wallpaper.icon.model.AppInfo
import com.valvobex.wallpaper.icon.model.IconData
import com.valvobex.wallpaper.icon.ui.ChangeIconProxyActivity
import com.valvobex.wallpaper.icon.viewmodel.TaskProgress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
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

    /**
     * Matches each icon with the installed app it targets (by package) and reads its unlock flag.
     * With [removeDuplicate], only the first icon per package is kept.
     */
    suspend fun loadIconInfo(data: List<IconData>, removeDuplicate: Boolean): List<IconData> {
        val apps = queryAppList()
        val seen = HashSet<String>()
        return data.filter { icon ->
            val pkg = icon.pkgName
            if (icon.appInfo == null && !pkg.isNullOrEmpty()) {
                icon.appInfo = apps.firstOrNull { it.activityInfo.packageName == pkg }
            }
            if (!icon.unlock) icon.unlock = SPUtils.getBoolean(IconData.ICON_UNLOCK + icon.img, false)
            !removeDuplicate || pkg.isNullOrEmpty() || seen.add(pkg)
        }
    }

    /** True when the launcher does not accept pinned shortcuts, so the user must allow it first. */
    fun needUnlockInstall(): Boolean = !ShortcutManagerCompat.isRequestPinShortcutSupported(context)

    /**
     * Pins a launcher shortcut that shows the icon's image and opens [appInfo]'s activity through
     * ChangeIconProxyActivity. Emits 0 when started and 100 once the request was handed to the
     * launcher (-1 when the image could not be loaded or the launcher refused). With
     * [removeDuplicate] an existing shortcut for the same app and label is not requested again.
     */
    fun install(context: Context, iconData: IconData, appInfo: AppInfo, removeDuplicate: Boolean): Flow<TaskProgress> = flow {
        emit(TaskProgress(iconData, 0))
        val pkg = appInfo.activityInfo.packageName
        val label = iconData.customName ?: appInfo.appName
        val id = ShortcutHelper.shortcutId(pkg, label)
        if (removeDuplicate && ShortcutHelper.isShortcutPinned(context, id)) {
            emit(TaskProgress(iconData, 100))
            return@flow
        }
        val bitmap: Bitmap? = try {
            Glide.with(context.applicationContext).asBitmap().load(iconData.img).submit(ICON_SIZE, ICON_SIZE).get()
        } catch (e: Exception) {
            null
        }
        if (bitmap == null) {
            emit(TaskProgress(iconData, -1))
            return@flow
        }
        appInfo.icon = bitmap
        val launch = Intent(context, ChangeIconProxyActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            putExtra("packageName", pkg)
            putExtra("mainActivity", appInfo.activityInfo.name)
        }
        val shortcut = ShortcutInfoCompat.Builder(context, id)
            .setShortLabel(label)
            .setIcon(IconCompat.createWithBitmap(bitmap))
            .setIntent(launch)
            .build()
        val requested = try {
            ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)
        } catch (e: Exception) {
            false
        }
        emit(TaskProgress(iconData, if (requested) 100 else -1))
    }.flowOn(Dispatchers.IO)

    companion object {
        private const val ICON_SIZE = 192
    }
}
