package com.valvobex.wallpaper.ui.setas

import app.wallpaper.engine.ParallaxWallpaperSettings
import com.valvobex.animwallpaper.AnimWallpaperConfig
import com.valvobex.wallpaper.data.model.toBoxElements
import app.wallpaper.WallpaperSettings as AnimSettings
import wallpaper.engine.WallpaperSettings as GravityWallpaperSettings
import android.app.Application
import android.app.WallpaperManager
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.AnimWallpaper
import com.valvobex.wallpaper.data.model.GravityWallpaper
import com.valvobex.wallpaper.data.model.ParallaxWallpaper
import com.valvobex.wallpaper.data.model.UnityWallpaper
import com.valvobex.wallpaper.data.model.VideoWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.model.args.WallpaperArgs
import com.valvobex.wallpaper.misc.util.WallpaperUtils
import com.valvobex.wallpaper.misc.util.downloadFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import wallpaper.util.WallpaperUtils as LiveWallpaperSettings

/**
 * View model of DialogWallpaperSetAsFragment. A static wallpaper is downloaded, cropped to the
 * screen and written with WallpaperManager to home, lock or both; the result arrives as
 * [setResultEvent]. A live wallpaper only needs the system live-wallpaper picker, so its set
 * emits the matching event and the fragment opens the picker (a video's clip is downloaded and
 * stored in the video service's settings first). Every event is a one-shot ValueHolder.
 */
class DialogWallpaperSetAsViewModel(application: Application) : AndroidViewModel(application) {

    var source: String = ""
    var wallpaper: Wallpaper? = null

    val setVideoWallpaperEvent = MutableLiveData<ValueHolder<Unit>>()
    val setParallaxWallpaperEvent = MutableLiveData<ValueHolder<Unit>>()
    val setGravityWallpaperEvent = MutableLiveData<ValueHolder<Unit>>()
    val setAnimWallpaperEvent = MutableLiveData<ValueHolder<Unit>>()
    val setUnityWallpaperEvent = MutableLiveData<ValueHolder<Unit>>()
    val showLoadingEvent = MutableLiveData<ValueHolder<Unit>>()
    val setResultEvent = MutableLiveData<ValueHolder<SetAsResult>>()

    /** The single action for live wallpapers (and static ones below API 24, which set both screens). */
    fun setCommon(args: WallpaperArgs?) {
        when (val target = args?.wallpaper ?: wallpaper) {
            null -> return
            is VideoWallpaper -> setVideoWallpaper(target)
            is ParallaxWallpaper -> {
                // The 4D service reads its image from these settings when the picker starts it.
                ParallaxWallpaperSettings.saveSettings(getApplication(), target.parallaxImage)
                setParallaxWallpaperEvent.value = ValueHolder(Unit)
            }
            is GravityWallpaper -> {
                // Saved for the gravity service by GravityWallpaperManager.notifyWallpaperChanged.
                GravityWallpaperSettings.boxElements = target.gravityImage.toBoxElements()
                setGravityWallpaperEvent.value = ValueHolder(Unit)
            }
            is AnimWallpaper -> {
                // Saved for the animated service by WallpaperSettings.saveConfig.
                AnimSettings.configCache.c = AnimWallpaperConfig(target.animImage.backgroundColor, target.animImage.wallpaperZip)
                setAnimWallpaperEvent.value = ValueHolder(Unit)
            }
            is UnityWallpaper -> setUnityWallpaperEvent.value = ValueHolder(Unit)
            else -> setStatic(target, 0)
        }
    }

    fun setBoth(args: WallpaperArgs?) {
        (args?.wallpaper ?: wallpaper)?.let { setStatic(it, 0) }
    }

    fun setHome(args: WallpaperArgs?) {
        (args?.wallpaper ?: wallpaper)?.let { setStatic(it, WallpaperManager.FLAG_SYSTEM) }
    }

    fun setLock(args: WallpaperArgs?) {
        (args?.wallpaper ?: wallpaper)?.let { setStatic(it, WallpaperManager.FLAG_LOCK) }
    }

    /** which: FLAG_SYSTEM, FLAG_LOCK, or 0 for both screens. */
    private fun setStatic(target: Wallpaper, which: Int) {
        val url = target.imageUrl
        if (url.isNullOrEmpty()) {
            setResultEvent.value = ValueHolder(SetAsResult(false, true))
            return
        }
        showLoadingEvent.value = ValueHolder(Unit)
        val context = getApplication<Application>()
        viewModelScope.launch {
            val success = try {
                val file = WallpaperUtils.downloadAndTransform(context, url)
                file != null && withContext(Dispatchers.IO) {
                    WallpaperUtils.setWallpaperStream(context, file, which)
                }
            } catch (e: Exception) {
                false
            }
            setResultEvent.value = ValueHolder(SetAsResult(success, true))
        }
    }

    /** The clip is cached and handed to the video service's settings before the picker opens. */
    private fun setVideoWallpaper(target: VideoWallpaper) {
        showLoadingEvent.value = ValueHolder(Unit)
        val context = getApplication<Application>()
        viewModelScope.launch {
            val file = try {
                downloadFile(context, target.videoUrl)
            } catch (e: Exception) {
                null
            }
            if (file == null) {
                setResultEvent.value = ValueHolder(SetAsResult(false, true))
                return@launch
            }
            LiveWallpaperSettings.saveVideoWallpaperSettings(context, 0, Uri.fromFile(file), 0)
            setVideoWallpaperEvent.value = ValueHolder(Unit)
        }
    }

    /** Stores state.set = 1 for the wallpaper and saves it, so lists show it as applied. */
    fun onSetSuccess(target: Wallpaper?) = saveSetState(target, Wallpaper.SetState.SET_AS_SUCCESSFUL)

    /** Stores state.set = 2 (cancelled or failed) for the wallpaper and saves it. */
    fun onSetFailed(target: Wallpaper?) = saveSetState(target, Wallpaper.SetState.SET_AS_CANCELLED)

    private fun saveSetState(target: Wallpaper?, state: Int) {
        target ?: return
        target.state.set = state
        target.state.updateTime = System.currentTimeMillis()
        val repository = di.ServiceLocator.wallpapersRepository ?: return
        // Not tied to viewModelScope: the save must survive the dialog closing right after.
        MainScope().launch { repository.notifyTasksForSaveWallpaperState(target) }
    }

    /** Same rule as the other set-as screens: the rate dialog shows until it has been shown once. */
    fun shouldShowRateDialog(): Boolean = WallpaperSetAsViewModel.shouldShowRateDialog()
}
