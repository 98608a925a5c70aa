/*
 * Expression body, so it returns whatever startLoad returns for the extras.
 */
package com.valvobex.wallpaper.ui.splash

import android.os.Bundle

suspend fun SplashViewModel.startWithExtras(extras: Bundle?) = startLoad(extras)
