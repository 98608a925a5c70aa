/*
 * Lazily supplies the view model factory for MainFragment, which WallpaperUtils creates from the
 * held fragment at invoke time. Both mode branches make the same call, so the mode value does not
 * affect the result.
 */
package com.valvobex.wallpaper.ui.main;

import kotlin.jvm.functions.Function0;

import wallpaper.util.WallpaperUtils;

public final class MainFragmentLazy implements Function0 {

    public final int mode;
    public final MainFragment fragment;

    public MainFragmentLazy(MainFragment mainFragment, int mode) {
        this.mode = mode;
        this.fragment = mainFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            default:
                return WallpaperUtils.createFragmentViewModelFactory(this.fragment);
            case 0:
                return WallpaperUtils.createFragmentViewModelFactory(this.fragment);
        }
    }
}
