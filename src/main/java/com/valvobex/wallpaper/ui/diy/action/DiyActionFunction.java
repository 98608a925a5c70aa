package com.valvobex.wallpaper.ui.diy.action;

import kotlin.jvm.functions.Function0;
import wallpaper.util.WallpaperUtils;

/**
 * Type 0 supplies the view model factory. Any other type opens the app settings for the activity and returns
 * Boolean.TRUE.
 */
public final class DiyActionFunction implements Function0 {
    public final int type;
    public final DiyActionActivity activity;

    public DiyActionFunction(DiyActionActivity diyActionActivity, int i) {
        this.type = i;
        this.activity = diyActionActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        DiyActionActivity diyActionActivity = this.activity;
        // The result type depends on the branch, so callers must not assume the factory type.
        switch (this.type) {
            case 0:
                int i = DiyActionActivity.defaultType;
                return WallpaperUtils.createActivityViewModelFactory(diyActionActivity);
            default:
                int i2 = DiyActionActivity.defaultType;
                com.bumptech.glide.AppUtilsKt.openAppSettings(diyActionActivity);
                return Boolean.TRUE;
        }
    }
}
