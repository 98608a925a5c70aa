/*
 * Lazily supplies the view model factory for MainActivity, which WallpaperUtils builds from the
 * held activity when invoke runs. Both mode branches make the same call, so the mode value does
 * not change the result.
 */
package com.valvobex.wallpaper.ui.main;

import kotlin.jvm.functions.Function0;

import wallpaper.util.WallpaperUtils;

public final class MainActivityLazy implements Function0 {

    public final int mode;
    public final MainActivity activity;

    public MainActivityLazy(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MainActivity activity = this.activity;
        switch (this.mode) {
            default:
                return WallpaperUtils.createActivityViewModelFactory(activity);
            case 0:
                return WallpaperUtils.createActivityViewModelFactory(activity);
        }
    }
}
