/*
 * Supplies a view model factory: each invoke calls WallpaperUtils.createActivityViewModelFactory
 * again with the held SplashActivity and returns its result.
 */
package com.valvobex.wallpaper.ui.splash;

import kotlin.jvm.functions.Function0;

import wallpaper.util.WallpaperUtils;

public final class SplashRouteCallback implements Function0 {
    public final SplashActivity activity;

    public SplashRouteCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final Object invoke() {
        int i = SplashActivity.ZERO;
        return WallpaperUtils.createActivityViewModelFactory(this.activity);
    }
}
