/*
 * Lazily creates a view model factory for one of four bottom-sheet fragments. The mode chosen at
 * construction decides which fragment type the held fragment is cast to before WallpaperUtils
 * builds the factory.
 */
package com.valvobex.wallpaper.ui.setas;

import app.base.BaseBottomSheetDialogFragment;

import kotlin.jvm.functions.Function0;

import wallpaper.util.WallpaperUtils;

public final class SetAsLazy implements Function0 {

    public final int mode;

    public final BaseBottomSheetDialogFragment fragment;

    public SetAsLazy(BaseBottomSheetDialogFragment baseBottomSheetDialogFragment, int mode) {
        this.mode = mode;
        this.fragment = baseBottomSheetDialogFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        BaseBottomSheetDialogFragment baseBottomSheetDialogFragment = this.fragment;
        // The mode must match the fragment's real class: 0 is DialogWallpaperSetAsAbFragment, 1 is
        // ThemeDownloadFragment, 2 is TpWallpaperSetFragment, and any other value is
        // WallpaperDownloadAbFragment. A mismatch throws ClassCastException when invoke runs.
        switch (this.mode) {
            case 0:
                return WallpaperUtils.createFragmentViewModelFactory((DialogWallpaperSetAsAbFragment) baseBottomSheetDialogFragment);
            case 1:
                return WallpaperUtils.createFragmentViewModelFactory((ThemeDownloadFragment) baseBottomSheetDialogFragment);
            case 2:
                return WallpaperUtils.createFragmentViewModelFactory((TpWallpaperSetFragment) baseBottomSheetDialogFragment);
            default:
                return WallpaperUtils.createFragmentViewModelFactory((WallpaperDownloadAbFragment) baseBottomSheetDialogFragment);
        }
    }
}
