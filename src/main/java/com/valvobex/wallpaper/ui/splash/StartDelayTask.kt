/*
 * After the given duration, sets delayElapsed so startLoadTask stops early, then starts ads from
 * the repository config unless already started.
 */
package com.valvobex.wallpaper.ui.splash

import com.valvobex.wallpaper.misc.ad.AdManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun SplashViewModel.startDelayTask(scope: CoroutineScope, duration: Long) {
    delay(duration)
    delayElapsed = true
    if (adStarted) return
    val config = wallpapersRepository.getAdConfig()
    // Ads are started only once, by whichever task gets the config first.
    if (config != null && !adStarted) {
        adStarted = true
        AdManager.applyAdConfig(config)
        // Readiness is posted on the main dispatcher because it sets LiveData.
        scope.launch(Dispatchers.Main) {
            notifyDelayReady()
        }
    }
}
