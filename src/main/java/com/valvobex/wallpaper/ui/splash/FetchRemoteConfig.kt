package com.valvobex.wallpaper.ui.splash

import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import com.valvobex.wallpaper.misc.config.RemoteConfigUpdateListener
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Suspends until fetchAndActivate completes, then returns the task result as the Boolean, or false if the task failed.
 */
suspend fun fetchRemoteConfig(): Boolean = suspendCoroutine { continuation ->
    val remoteConfig = RemoteConfigHelper.remoteConfig
    remoteConfig.fetchAndActivate()
        .addOnCompleteListener {
            continuation.resume(it.isSuccessful && it.result)
        }
    remoteConfig.addOnConfigUpdateListener(
        RemoteConfigUpdateListener()
    )
}
