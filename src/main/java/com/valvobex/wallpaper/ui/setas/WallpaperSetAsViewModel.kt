package com.valvobex.wallpaper.ui.setas

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.utils.SPUtils
import com.kk.parallax3d.data.CallbackExceptionHandler
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.AnimWallpaper
import com.valvobex.wallpaper.data.model.GravityWallpaper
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
        viewModelScope.launch {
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

    private val parallaxLoader = CallbackExceptionHandler(this)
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
}
