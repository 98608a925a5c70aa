/*
 * A function object for the liked-wallpapers fragment with two uses chosen by mode. Any non-zero
 * mode returns the fragment's view model factory. Mode 0 posts a ValueHolder of 1 to the shared
 * MyWallpaperViewModel's third-result LiveData and returns Unit.
 */
package com.valvobex.wallpaper.ui.my.like;

import com.valvobex.wallpaper.ValueHolder;
import com.valvobex.wallpaper.ui.my.MyWallpaperViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import wallpaper.util.WallpaperUtils;

public final class WallpaperLikedLazy implements Function0 {

    public final int mode;
    public final WallpaperLikedFragment fragment;

    public WallpaperLikedLazy(WallpaperLikedFragment wallpaperLikedFragment, int mode) {
        this.mode = mode;
        this.fragment = wallpaperLikedFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            default:
                return WallpaperUtils.createFragmentViewModelFactory(this.fragment);
            case 0:
                // The saved-wallpapers counterpart posts 0 to the same LiveData, so the number
                // tells observers which fragment sent the event.
                this.fragment.getMyViewModel().mutableThirdResult.setValue(new ValueHolder(1));
                return Unit.INSTANCE;
        }
    }
}
