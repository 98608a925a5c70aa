/*
 * Signals readiness after loading; startLoadTask launches it on Dispatchers.Main.
 */
package com.valvobex.wallpaper.ui.splash

suspend fun SplashViewModel.notifyLoadReady() {
    readyLiveData.value = true
}
