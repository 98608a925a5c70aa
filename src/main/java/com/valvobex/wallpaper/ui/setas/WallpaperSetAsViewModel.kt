package com.valvobex.wallpaper.ui.setas

import android.content.Context
import android.app.WallpaperManager
import android.net.Uri
import com.valvobex.wallpaper.misc.util.WallpaperUtils
import com.valvobex.wallpaper.misc.util.downloadFile
import wallpaper.engine.WallpaperSettings as GravityWallpaperSettings
import wallpaper.util.WallpaperUtils as LiveWallpaperSettings
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.utils.SPUtils
import com.kk.parallax3d.data.CallbackExceptionHandler
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.animwallpaper.AnimWallpaperConfig
import com.valvobex.wallpaper.data.model.AnimWallpaper
import com.valvobex.wallpaper.data.model.GravityWallpaper
import com.valvobex.wallpaper.data.model.toBoxElements
import com.valvobex.wallpaper.data.model.ParallaxWallpaper
import com.valvobex.wallpaper.data.model.VideoWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Future
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WallpaperSetAsViewModel(val wallpapersRepository: DefaultWallpapersRepository) :
    ViewModel() {

    companion object {
        /**
         * Lets Java callers call this without going through Companion.
         */
        @JvmStatic
        fun shouldShowRateDialog(): Boolean {
            val shown =
                SPUtils.getBoolean("rate_dialog_shown", false)
            // A missing key reads as false, so the dialog is offered until the flag is stored.
            return !shown
        }
    }

    private val mutableSetResult = MutableLiveData<Any>()
    val setResult: LiveData<Any> = mutableSetResult

    private val mutableDownloadState = MutableLiveData<Any>()
    val downloadState: LiveData<Any> = mutableDownloadState

    private val mutableSetEvent = MutableLiveData<Any>()
    val setEvent: LiveData<Any> = mutableSetEvent

    private val mutableCloseEvent = MutableLiveData<Any>()
    val closeEvent: LiveData<Any> = mutableCloseEvent

    private val mutableLoadingEvent = MutableLiveData<Any>()
    val loadingEvent: LiveData<Any> = mutableLoadingEvent

    private val mutableToastEvent = MutableLiveData<Any>()
    val toastEvent: LiveData<Any> = mutableToastEvent

    /**
     * Null entries are allowed and skipped on cancel.
     */
    private val activeRequests: CopyOnWriteArrayList<Future<*>?> = CopyOnWriteArrayList()

    /**
     * Entries are cancelled with interruption. The copy-on-write list lets this loop run while
     * other threads add requests.
     */
    public override fun onCleared() {
        for (request in activeRequests) {
            if (request != null) {
                request.cancel(true)
            }
        }
        activeRequests.clear()
    }


    fun onWallpaperSetCancelled(wallpaper: Wallpaper?) {
        wallpaper ?: return
        wallpaper.state.apply {
            // A cancelled set is stored as 2, while a successful one stores 1.
            set = 2
            updateTime = System.currentTimeMillis()
        }
        // MainScope is not tied to this ViewModel, so the state save still runs after onCleared
        // cancels viewModelScope.
        MainScope().launch {
            wallpapersRepository.notifyTasksForSaveWallpaperState(wallpaper)
        }
    }

    fun onWallpaperSetSuccessful(wallpaper: Wallpaper?) {
        wallpaper ?: return
        wallpaper.state.apply {
            set = 1
            updateTime = System.currentTimeMillis()
        }
        MainScope().launch {
            wallpapersRepository.notifyTasksForSaveWallpaperState(wallpaper)
        }
    }

    fun setWallpaper(context: Context) {
        mutableLoadingEvent.value = ValueHolder(Unit)
        val wallpaper = currentWallpaper ?: return
        viewModelScope.launch(parallaxLoader) {
            applyWallpaper(wallpaper, context)
        }
    }

    fun setLockWallpaper(context: Context) {
        mutableLoadingEvent.value = ValueHolder(Unit)
        // The lock screen uses target 2.
        setWallpaperTo(context, 2)
    }

    fun setWallpaperByType(context: Context) {
        mutableLoadingEvent.value = ValueHolder(Unit)
        val currentWallpaper = currentWallpaper
        if (currentWallpaper is ParallaxWallpaper) {
            // Failures in these typed launches go to parallaxLoader; the static path through
            // setWallpaperTo launches without that handler.
            viewModelScope.launch(parallaxLoader) {
                applyParallaxWallpaper(context, currentWallpaper)
            }
        } else if (currentWallpaper is VideoWallpaper) {
            viewModelScope.launch(parallaxLoader) {
                applyVideoWallpaper(context, currentWallpaper)
            }
        } else if (currentWallpaper is GravityWallpaper) {
            viewModelScope.launch(parallaxLoader) {
                applyGravityWallpaper(context, currentWallpaper)
            }
        } else if (currentWallpaper is AnimWallpaper) {
            viewModelScope.launch(parallaxLoader) {
                applyAnimWallpaper(currentWallpaper, context)
            }
        } else {
            // Any other wallpaper type falls back to a static wallpaper with target 1.
            setWallpaperTo(context, 1)
        }
    }

    /** A failed live-wallpaper preparation ends the set with a failure result and its toast. */
    private val parallaxLoader = CallbackExceptionHandler {
        mutableSetResult.postValue(ValueHolder(SetAsResult(false, true)))
    }

    /** The plain "set" action: a static wallpaper goes to both screens, a live one to its picker. */
    private suspend fun applyWallpaper(wallpaper: Wallpaper, context: Context) {
        when (wallpaper) {
            is ParallaxWallpaper -> applyParallaxWallpaper(context, wallpaper)
            is VideoWallpaper -> applyVideoWallpaper(context, wallpaper)
            is GravityWallpaper -> applyGravityWallpaper(context, wallpaper)
            is AnimWallpaper -> applyAnimWallpaper(wallpaper, context)
            else -> applyStaticOsWallpaper(wallpaper, context, 3)
        }
    }

    /**
     * Downloads the image, crops it to the screen and writes it with WallpaperManager: target 1
     * home screen, 2 lock screen, 3 both. The outcome is posted to [setResult] (with a toast).
     */
    private suspend fun applyStaticOsWallpaper(wallpaper: Wallpaper, context: Context, target: Int) {
        // A theme pack carries its wallpaper's image in wallContent.
        val url = wallpaper.imageUrl ?: wallpaper.wallContent?.imageUrl
        val file = if (url.isNullOrEmpty()) null else WallpaperUtils.downloadAndTransform(context, url)
        val which = when (target) {
            1 -> WallpaperManager.FLAG_SYSTEM
            2 -> WallpaperManager.FLAG_LOCK
            else -> 0
        }
        val success = file != null && withContext(Dispatchers.IO) {
            WallpaperUtils.setWallpaperStream(context, file, which)
        }
        mutableSetResult.value = ValueHolder(SetAsResult(success, true))
    }

    /**
     * Live wallpapers are applied through the system live-wallpaper picker, which the dialog
     * opens on [setEvent]: 3 video, 4 4D, 5 gravity, 6 animated (the SetAsHandlerImpl actions).
     */
    private suspend fun applyVideoWallpaper(context: Context, wallpaper: VideoWallpaper) {
        // The clip is cached and handed to the video service's settings before the picker opens.
        val file = download(wallpaper.videoUrl, context) as File?
            ?: throw IllegalStateException("video download failed")
        LiveWallpaperSettings.saveVideoWallpaperSettings(context, 0, Uri.fromFile(file), 0)
        mutableSetEvent.value = ValueHolder(3)
    }

    private suspend fun applyParallaxWallpaper(context: Context, wallpaper: ParallaxWallpaper) {
        // The 4D service reads its image from these settings when the picker starts it.
        app.wallpaper.engine.ParallaxWallpaperSettings.saveSettings(context, wallpaper.parallaxImage)
        mutableSetEvent.value = ValueHolder(4)
    }

    private suspend fun applyGravityWallpaper(context: Context, wallpaper: GravityWallpaper) {
        // Saved for the gravity service once the picker's result is back (GravityWallpaperManager.notifyWallpaperChanged).
        GravityWallpaperSettings.boxElements = wallpaper.gravityImage.toBoxElements()
        mutableSetEvent.value = ValueHolder(5)
    }

    private suspend fun applyAnimWallpaper(wallpaper: AnimWallpaper, context: Context) {
        // Saved for the animated service once the picker's result is back (WallpaperSettings.saveConfig).
        app.wallpaper.WallpaperSettings.configCache.c =
            AnimWallpaperConfig(wallpaper.animImage.backgroundColor, wallpaper.animImage.wallpaperZip)
        mutableSetEvent.value = ValueHolder(6)
    }

    /** The downloaded file for url, or null. */
    private suspend fun downloadWallpaper(context: Context, url: String): File? = downloadFile(context, url)

    /** Downloads url and copies it to [to]; a failed download leaves [to] untouched. */
    private suspend fun downloadWallpaperTo(context: Context, url: String, to: File) {
        downloadFile(context, url)?.copyTo(to, overwrite = true)
    }
    var currentWallpaper: Wallpaper? = null
    var sourceTag: String = "w_detail"

    fun setWallpaperTo(context: Context, target: Int) {
        // Only targets 1, 2 and 3 are accepted; any other value, or no current wallpaper, returns
        // without launching anything.
        val osTex = if (target == 1 || target == 2 || target == 3) {
            currentWallpaper
        } else {
            return
        } ?: return
        viewModelScope.launch {
            applyStaticOsWallpaper(osTex, context, target)
        }
    }

    /**
     * Runs on the IO dispatcher so a main-thread caller is not blocked.
     */
    private suspend fun download(wallpaper: String, context: Context): Any? = withContext(
        Dispatchers.IO
    ) {
        downloadWallpaper(context, wallpaper)
    }

    private suspend fun downloadTo(wallpaper: String, context: Context, to: File) {
        withContext(
            Dispatchers.IO
        ) {
            downloadWallpaperTo(context, wallpaper, to)
        }
    }

    // The set-as sheet of the theme wallpaper page (TpWallpaperSetFragment): a button asks for a
    // target ([downloadEvent]), the sheet calls [download], and [applyEvent] tells it to apply.

    /** The sheet's wallpaper; same as [currentWallpaper]. */
    var wallpaper: Wallpaper?
        get() = currentWallpaper
        set(value) {
            currentWallpaper = value
        }

    /** A set button was tapped: (target, set type); targets 1 home, 2 lock screen, 3 both. */
    private val mutableDownloadEvent = MutableLiveData<ValueHolder<Pair<Int, String>>>()
    val downloadEvent: LiveData<ValueHolder<Pair<Int, String>>> = mutableDownloadEvent

    /** The wallpaper is ready to be applied: (target, set type). */
    private val mutableApplyEvent = MutableLiveData<ValueHolder<Pair<Int, String>>>()
    val applyEvent: LiveData<ValueHolder<Pair<Int, String>>> = mutableApplyEvent

    /** Load outcome of the sheet's native ad (true loaded, false failed); null once handled. */
    val nativeAdLoaded = MutableLiveData<Boolean?>()

    /** True when the sheet's full-screen ad may be shown; null once shown. */
    val interstitialAdLoaded = MutableLiveData<Boolean?>()

    /** Called by the sheet's ad listener (NativeAdEventHandler kind 14) with the load outcome. */
    fun setAdLoading(loaded: Boolean) {
        nativeAdLoaded.value = loaded
    }

    fun settingHome() = requestSetting(1)

    fun settingLock() = requestSetting(2)

    fun settingHomeAndLock() = requestSetting(3)

    private fun requestSetting(target: Int) {
        val setType = when (target) {
            1 -> "wallpaper"
            2 -> "lockscreen"
            else -> "both"
        }
        mutableDownloadEvent.value = ValueHolder(target to setType)
    }

    /**
     * Gets [wallpaper] ready for target: a static wallpaper's image is downloaded first (a failed
     * download ends the set with a failure result); live wallpapers fetch their own files when
     * applied. Then [applyEvent] fires.
     */
    fun download(wallpaper: Wallpaper?, target: Int, sourceTag: String) {
        wallpaper ?: return
        currentWallpaper = wallpaper
        this.sourceTag = sourceTag
        val setType = when (target) {
            1 -> "wallpaper"
            2 -> "lockscreen"
            else -> "both"
        }
        val isLive = wallpaper is VideoWallpaper || wallpaper is ParallaxWallpaper ||
            wallpaper is GravityWallpaper || wallpaper is AnimWallpaper
        val url = wallpaper.imageUrl
        if (isLive || url.isNullOrEmpty()) {
            mutableApplyEvent.value = ValueHolder(target to setType)
            return
        }
        viewModelScope.launch {
            val file = download(url, app.AppContextHolder.appContext())
            if (file == null) {
                mutableSetResult.value = ValueHolder(SetAsResult(false, true))
            } else {
                mutableApplyEvent.value = ValueHolder(target to setType)
            }
        }
    }
}
