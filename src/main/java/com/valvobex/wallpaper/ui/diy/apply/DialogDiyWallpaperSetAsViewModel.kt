package com.valvobex.wallpaper.ui.diy.apply

import android.app.Application
import android.app.WallpaperManager
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.wallpaper.engine.ParallaxWallpaperSettings
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.diy.DiyGravityWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyParallaxWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyVideoWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.util.WallpaperUtils
import com.valvobex.wallpaper.ui.diy.DiyUtils
import com.valvobex.wallpaper.ui.diy.video.VideoBitmapSaver
import com.valvobex.wallpaper.ui.setas.SetAsResult
import kotlinx.coroutines.launch
import logging.LoggerUtils
import wallpaper.engine.WallpaperSettings
import wallpaper.util.WallpaperUtils as AppWallpaperUtils
import java.io.File

/**
 * View model of [DialogDiyWallpaperSetAsFragment], the full-screen DIY set-as dialog with the
 * both / home / lock wheel. [applyWallpaper] prepares a live kind and asks the dialog to open the
 * system picker (setVideoResult / setParallaxResult / setGravityResult), or applies a static image
 * and reports through [setAsResult]. [loadAdEvent] asks for the native ad once an apply starts.
 */
class DialogDiyWallpaperSetAsViewModel(application: Application) : AndroidViewModel(application) {

    var wallpaper: DiyWallpaper? = null

    private val _setVideoResult = MutableLiveData<ValueHolder<Unit>>()
    val setVideoResult: LiveData<ValueHolder<Unit>> = _setVideoResult

    private val _setParallaxResult = MutableLiveData<ValueHolder<Unit>>()
    val setParallaxResult: LiveData<ValueHolder<Unit>> = _setParallaxResult

    private val _setGravityResult = MutableLiveData<ValueHolder<Unit>>()
    val setGravityResult: LiveData<ValueHolder<Unit>> = _setGravityResult

    private val _loadAdEvent = MutableLiveData<ValueHolder<Unit>>()
    val loadAdEvent: LiveData<ValueHolder<Unit>> = _loadAdEvent

    private val _setAsResult = MutableLiveData<ValueHolder<SetAsResult>>()
    val setAsResult: LiveData<ValueHolder<SetAsResult>> = _setAsResult

    /**
     * [isVideo]: the dialog shows the single action (live kinds, or a device below N, where a
     * static image goes to both screens). Otherwise [position] is the wheel's choice: 0 both
     * screens, 1 home screen, 2 lock screen. Nothing happens without a wallpaper.
     */
    fun applyWallpaper(isVideo: Boolean, position: Int) {
        val wallpaper = wallpaper ?: return
        val context = getApplication<Application>().applicationContext
        _loadAdEvent.value = ValueHolder(Unit)
        when (wallpaper) {
            is DiyVideoWallpaper -> viewModelScope.launch {
                try {
                    val uri = wallpaper.videoUrl?.let { Uri.parse(it) }
                    if (uri == null) {
                        _setAsResult.value = ValueHolder(SetAsResult(false, true))
                        return@launch
                    }
                    val rotation = VideoBitmapSaver.getVideoRotation(context, uri)
                    AppWallpaperUtils.saveVideoWallpaperSettings(context, 2, uri, rotation)
                    _setVideoResult.value = ValueHolder(Unit)
                } catch (e: Exception) {
                    ReportEvents.recordThrowable(e)
                    _setAsResult.value = ValueHolder(SetAsResult(false, true))
                }
            }
            is DiyParallaxWallpaper -> try {
                ParallaxWallpaperSettings.saveSettings(context, wallpaper.toParallaxImage())
                _setParallaxResult.value = ValueHolder(Unit)
            } catch (e: Exception) {
                ReportEvents.recordThrowable(e)
                _setAsResult.value = ValueHolder(SetAsResult(false, true))
            }
            is DiyGravityWallpaper -> {
                // The engine's elements; they are saved once the gravity service is applied.
                WallpaperSettings.boxElements = wallpaper.toBoxElements()
                _setGravityResult.value = ValueHolder(Unit)
            }
            else -> {
                val which = when {
                    isVideo || position == 0 -> WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
                    position == 2 -> WallpaperManager.FLAG_LOCK
                    else -> WallpaperManager.FLAG_SYSTEM
                }
                viewModelScope.launch { setStaticWallpaper(wallpaper, which) }
            }
        }
    }

    private suspend fun setStaticWallpaper(wallpaper: DiyWallpaper, which: Int) {
        val context = getApplication<Application>().applicationContext
        val path = LoggerUtils.toPath(wallpaper.imgUrl)
        if (path.isEmpty()) {
            _setAsResult.value = ValueHolder(SetAsResult(false, true))
            return
        }
        val file = File(path)
        val targetFile = WallpaperUtils.transformWallpaperFiles(context, file)
        val applied = WallpaperUtils.setWallpaperWithFlag(context, targetFile, which)
        // Falls back to applying the original file to both screens when the flagged apply failed.
        val success = applied || WallpaperUtils.setAsWallpaperFromFile(context, file)
        _setAsResult.value = ValueHolder(SetAsResult(success, true))
    }

    fun sendSetWallpaperSuccessEvent(wallpaper: DiyWallpaper?) {
        AnalyticsLogger.logEvent("diy_set_as", "success", reportParams(wallpaper))
    }

    fun sendSetWallpaperFailEvent(wallpaper: DiyWallpaper?) {
        AnalyticsLogger.logEvent("diy_set_as", "fail", reportParams(wallpaper))
    }

    private fun reportParams(wallpaper: DiyWallpaper?) = bundleOf(
        "type" to when (wallpaper?.let { DiyUtils.getWallpaperType(it) }) {
            1 -> "photo"
            2 -> "video"
            3 -> "4d"
            4 -> "gravity"
            else -> "unknown"
        }
    )
}
