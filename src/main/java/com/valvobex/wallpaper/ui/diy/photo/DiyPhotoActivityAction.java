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
        // Action 0 runs when the bottom sheet settles collapsed and 1 when it settles expanded (with
        // the sheet's height), both returning Unit; every other code returns a view model factory
        // for the activity instead.
        switch (this.action) {
            case 0:
                int defaultValue = DiyPhotoActivity.DEFAULT_VALUE;
                activity.onBottomSheetCollapsed();
                return Unit.INSTANCE;
            case 1:
                int defaultValue2 = DiyPhotoActivity.DEFAULT_VALUE;
                activity.onBottomSheetExpanded(((DiyPhotoBinding) activity.getBinding()).llSheetGroup.getHeight());
                return Unit.INSTANCE;
            default:
                int defaultValue3 = DiyPhotoActivity.DEFAULT_VALUE;
                return WallpaperUtils.createActivityViewModelFactory(activity);
        }
    }
}
