/*
 * Waits one second, then marks the splash ready only if the delay is enabled and
 * AdSdkState.isAllReady() holds.
 */
package com.valvobex.wallpaper.ui.splash

import com.valvobex.wallpaper.misc.ad.AdSdkState
import kotlinx.coroutines.delay

suspend fun SplashViewModel.delayedReadyCheck() {
    delay(1000)
    if (isSplashDelayEnabled) {
        if (AdSdkState.isAllReady()) {
            readyLiveData.value = true
        }
    }
}
