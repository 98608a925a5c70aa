/*
 * Runs one of several actions for WallpaperDetailNewActivity, chosen by the int type passed to the
 * constructor. Types 0 and 1 build a new instance with type 5 or 4 and pass it to the activity's
 * runIfNotFinishing. That way the failure toast and the like-reward ad run through that call
 * rather than directly. Types 2 and 3 both return the activity's view model factory. Type 4 tries
 * to show the like-reward ad, and any other type shows the ad failure toast.
 */
package com.valvobex.wallpaper.ui.detail;

import com.valvobex.wallpaper.R;
import com.valvobex.wallpaper.misc.ad.AdPlacement;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import wallpaper.util.WallpaperUtils;

public final class WallpaperDetailFunction implements Function0 {
    /**
     * Chooses the branch in invoke. Values 0 to 4 have their own case, and every other value,
     * including 5, falls to the toast branch.
     */
    public final int type;
    public final WallpaperDetailNewActivity activity;

    public WallpaperDetailFunction(WallpaperDetailNewActivity wallpaperDetailNewActivity, int i) {
        this.type = i;
        this.activity = wallpaperDetailNewActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        WallpaperDetailNewActivity wallpaperDetailNewActivity = this.activity;
        switch (this.type) {
            case 0:
                int i = WallpaperDetailNewActivity.DEFAULT_INT;
                wallpaperDetailNewActivity.runIfNotFinishing(new WallpaperDetailFunction(wallpaperDetailNewActivity, 5));
                return Unit.INSTANCE;
            case 1:
                int i2 = WallpaperDetailNewActivity.DEFAULT_INT;
                wallpaperDetailNewActivity.runIfNotFinishing(new WallpaperDetailFunction(wallpaperDetailNewActivity, 4));
                return Unit.INSTANCE;
            case 2:
                int i3 = WallpaperDetailNewActivity.DEFAULT_INT;
                return WallpaperUtils.createActivityViewModelFactory(wallpaperDetailNewActivity);
            case 3:
                int i4 = WallpaperDetailNewActivity.DEFAULT_INT;
                return WallpaperUtils.createActivityViewModelFactory(wallpaperDetailNewActivity);
            case 4:
                int i5 = WallpaperDetailNewActivity.DEFAULT_INT;
                // A false result from showIfConnected means the reward ad was not shown, so the
                // like view model is told through onAdNotShown. When it returns true, nothing more
                // happens here.
                if (!AdPlacement.wallpaperLikeReward.showIfConnected(wallpaperDetailNewActivity, true)) {
                    wallpaperDetailNewActivity.getLikeViewModel().onAdNotShown();
                }
                return Unit.INSTANCE;
            default:
                int i6 = WallpaperDetailNewActivity.DEFAULT_INT;
                com.bumptech.glide.AppHelpers.toast(wallpaperDetailNewActivity, R.string.ad_failed_with_err_msg);
                return Unit.INSTANCE;
        }
    }
}
