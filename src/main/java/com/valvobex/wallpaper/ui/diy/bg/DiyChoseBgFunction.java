package com.valvobex.wallpaper.ui.diy.bg;

import kotlin.jvm.functions.Function0;
import wallpaper.util.WallpaperUtils;

/**
 * The branch order is the reverse of DiyActionFunction. Here type 0 opens the app settings and returns TRUE,
 * and any other type returns the view model factory.
 */
public final class DiyChoseBgFunction implements Function0 {
    public final int type;
    public final DiyChoseBgActivity activity;

    public DiyChoseBgFunction(DiyChoseBgActivity diyChoseBgActivity, int i) {
        this.type = i;
        this.activity = diyChoseBgActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        DiyChoseBgActivity diyChoseBgActivity = this.activity;
        // Swapping the type values between the two classes would hand out the wrong result.
        switch (this.type) {
            case 0:
                int i = DiyChoseBgActivity.pendingMode;
                com.bumptech.glide.AppUtilsKt.openAppSettings(diyChoseBgActivity);
                return Boolean.TRUE;
            default:
                int i2 = DiyChoseBgActivity.pendingMode;
                return WallpaperUtils.createActivityViewModelFactory(diyChoseBgActivity);
        }
    }
}
