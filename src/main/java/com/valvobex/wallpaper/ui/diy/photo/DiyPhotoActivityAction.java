package com.valvobex.wallpaper.ui.diy.photo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.databinding.DiyPhotoBinding;
import wallpaper.util.WallpaperUtils;

public final class DiyPhotoActivityAction implements Function0 {
    public final int action;
    public final DiyPhotoActivity activity;

    public DiyPhotoActivityAction(DiyPhotoActivity diyPhotoActivity, int action) {
        this.action = action;
        this.activity = diyPhotoActivity;
    }

    @Override
    public final Object invoke() {
        DiyPhotoActivity activity = this.activity;
        // Action 0 empties the binding's container and 1 calls cleanupSupplement, both returning
        // Unit; every other code returns a view model factory for the activity instead.
        switch (this.action) {
            case 0:
                int defaultValue = DiyPhotoActivity.DEFAULT_VALUE;
                ((DiyPhotoBinding) activity.getBinding()).container.removeAllViews();
                return Unit.INSTANCE;
            case 1:
                int defaultValue2 = DiyPhotoActivity.DEFAULT_VALUE;
                activity.cleanupSupplement();
                return Unit.INSTANCE;
            default:
                int defaultValue3 = DiyPhotoActivity.DEFAULT_VALUE;
                return WallpaperUtils.createActivityViewModelFactory(activity);
        }
    }
}
