/*
 * Thin suspending wrapper that forwards the extras unchanged to startLoad.
 */
package com.valvobex.wallpaper.ui.splash

import android.os.Bundle

suspend fun SplashViewModel.startLoadWithExtras(extras: Bundle?) {
    startLoad(extras)
}
