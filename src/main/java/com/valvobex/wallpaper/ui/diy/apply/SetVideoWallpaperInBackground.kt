/*
 * Saves video wallpaper settings for a DiyVideoWallpaper. The videoUrl is parsed to a Uri, its
 * rotation is read by VideoBitmapSaver, and both go to saveVideoWallpaperSettings before
 * toastMessageData is posted.
 */
package com.valvobex.wallpaper.ui.diy.apply

import android.content.Context
import android.net.Uri
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.diy.DiyVideoWallpaper
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.diy.video.VideoBitmapSaver
import com.valvobex.wallpaper.ui.setas.SetAsResult
import wallpaper.util.WallpaperUtils

internal suspend fun DiyApplyViewModel.setVideoWallpaperInBackground(context: Context, wallpaper: DiyVideoWallpaper) {
    try {
        val appContext = context.applicationContext
        val uri = wallpaper.videoUrl?.let { Uri.parse(it) }
        // A null videoUrl posts SetAsResult(false, true) and returns without saving anything.
        if (uri == null) {
            applyErrorData.value = ValueHolder(SetAsResult(false, true))
            return
        }
        val orientation = VideoBitmapSaver.getVideoRotation(appContext, uri)
        WallpaperUtils.saveVideoWallpaperSettings(
            appContext,
            2,
            uri,
            orientation
        )
        toastMessageData.value = ValueHolder(Unit)
    } catch (e: Exception) {
        // Any Exception from reading the rotation or saving posts SetAsResult(false, false) and is
        // reported, and no toast message is posted.
        applyErrorData.value = ValueHolder(SetAsResult(false, false))
        ReportEvents.recordThrowable(e)
    }
}
