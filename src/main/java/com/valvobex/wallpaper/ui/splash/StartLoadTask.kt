/*
 * Fetches remote config and runs startLoad concurrently, then, unless the delay task has already
 * fired or started ads, applies the ad config and calls initSubs.
 */
package com.valvobex.wallpaper.ui.splash

import android.os.Bundle
import com.valvobex.wallpaper.misc.ad.AdManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

suspend fun SplashViewModel.startLoadTask(scope: CoroutineScope, extras: Bundle?) {
    val deferredRemoteConfig = scope.async {
        fetchRemoteConfig()
    }
    val deferredInit = scope.async {
        startLoadWithExtras(extras)
    }
    val jobs = arrayListOf(deferredRemoteConfig, deferredInit)
    // If either job fails, awaitAll throws and nothing below runs.
    jobs.awaitAll()
    if (delayElapsed || adStarted) return
    adConfig = wallpapersRepository.getAdConfig()
    if (adConfig != null) {
        // Another task already started the ads.
        if (adStarted) return
        adStarted = true
        AdManager.applyAdConfig(adConfig!!)
        scope.launch(Dispatchers.Main) {
            notifyLoadReady()
        }
    }
    // Also reached with a null config, but skipped by any early return.
    initSubs()
}
