/*
 * Signals readiness after the delay; setting LiveData directly needs the main thread.
 */
package com.valvobex.wallpaper.ui.splash

suspend fun SplashViewModel.notifyDelayReady() {
    readyLiveData.value = true
}
