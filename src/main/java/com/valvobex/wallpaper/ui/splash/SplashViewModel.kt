package com.valvobex.wallpaper.ui.splash

import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.misc.ad.AdConfig
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Start-up work behind the splash screen: remote config, push extras, the ad config and the
 * subscription state. [readyLiveData] turns true once the ad config has been applied (by the
 * load task, or by the delay task when the load is slow), which lets the screen show its ad.
 */
class SplashViewModel(
    application: WallpaperApplication,
    val wallpapersRepository: DefaultWallpapersRepository,
) : AndroidViewModel(application) {

    /** Set to true on the main thread when the ads may be shown. */
    val readyLiveData = MutableLiveData<Boolean>()

    /** What the screen observes: the ready signal. */
    val adResult: LiveData<Boolean> get() = readyLiveData

    /** The delay task ran out before the load task finished. */
    @Volatile
    var delayElapsed = false

    /** One of the two tasks has applied an ad config. */
    @Volatile
    var adStarted = false

    /** The ad config the load task read, null until then or when there is none. */
    @Volatile
    var adConfig: AdConfig? = null

    /**
     * The one-second re-check re-sends the ready signal only after the ads have been started, so
     * a screen that saw the signal before the ad SDKs were ready gets another chance.
     */
    val isSplashDelayEnabled: Boolean get() = adStarted

    private var started = false

    /** Starts loading for a launch without a consent dialog; push data in [extras] is kept. */
    fun handleExtras(extras: Bundle?) = start(extras)

    /**
     * Runs the load task and, as a fallback when the remote config is slow, the delay task. A
     * second call (e.g. consent given after a recreate) does nothing.
     */
    fun start(extras: Bundle?) {
        if (started) return
        started = true
        viewModelScope.launch(Dispatchers.IO) { startLoadTask(this, extras) }
        viewModelScope.launch(Dispatchers.IO) { startDelayTask(this, LOAD_TIMEOUT_MS) }
        viewModelScope.launch(Dispatchers.Main) { delayedReadyCheck() }
    }

    /**
     * Hands a notification's push payload (launcher intent extras [EXTRA_PUSH_TYPE] /
     * [EXTRA_PUSH_CONTENT]) to the repository, which keeps the wallpaper for the main screen.
     */
    suspend fun startLoad(extras: Bundle?) {
        if (extras == null) return
        val type = extras.get(EXTRA_PUSH_TYPE)?.toString()
        val content = extras.get(EXTRA_PUSH_CONTENT)?.toString()
        if (type != null && content != null) {
            runCatching { wallpapersRepository.onPushDataReceived(type, content) }
        }
    }

    /** Starts watching the billing purchase state, which keeps the remove-ads flag current. */
    fun initSubs() {
        SubscriptionStateHelper.refreshSubscribeState()
    }

    companion object {
        const val EXTRA_PUSH_TYPE = "push_type"
        const val EXTRA_PUSH_CONTENT = "push_content"

        /** How long the load task may take before the delay task applies the ad config itself. */
        const val LOAD_TIMEOUT_MS = 3000L
    }
}
