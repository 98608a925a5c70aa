/*
 * Works the same way as the liked counterpart. A non-zero mode returns this fragment's view model
 * factory. Mode 0 posts a ValueHolder of 0 to MyWallpaperViewModel's third-result LiveData and
 * returns Unit.
 */
package com.valvobex.wallpaper.ui.my.saved;

import com.valvobex.wallpaper.ValueHolder;
import com.valvobex.wallpaper.ui.my.MyWallpaperViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import wallpaper.util.WallpaperUtils;

public final class WallpaperSavedLazy implements Function0 {

    public final int mode;
    public final WallpaperSavedFragment fragment;

    public WallpaperSavedLazy(WallpaperSavedFragment wallpaperSavedFragment, int mode) {
        this.mode = mode;
        this.fragment = wallpaperSavedFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            default:
                return WallpaperUtils.createFragmentViewModelFactory(this.fragment);
            // This posts 0 and the liked fragment posts 1, so a shared observer can tell the two
            // sources apart.
            case 0:
                ((MyWallpaperViewModel) this.fragment.myViewModel.getValue()).mutableThirdResult.setValue(new ValueHolder(0));
                return Unit.INSTANCE;
        }
    }
}
