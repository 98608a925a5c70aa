/*
 * Runs one of several actions for DiyParallaxActivity, chosen by the int type passed in. Type 0
 * returns the view model factory, and type 1 returns createLazyValue's result. Type 2 runs
 * onDialogAction, and type 3 logs a redeem cancel with the analytics params; both return TRUE.
 * Type 4 only finishes the activity. Any other type deletes the crop and temp files, logs a redeem
 * ok and finishes. DiyParallaxListener.onBackClick passes types 4 and 5 as the two callbacks to
 * showExitDialog.
 */
package com.valvobex.wallpaper.ui.diy.parallax;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.valvobex.wallpaper.misc.report.ReportEvents;
import com.valvobex.wallpaper.ui.diy.resource.DiyFileHelper;
import wallpaper.util.WallpaperUtils;

public final class DiyParallaxFunction implements Function0 {
    /**
     * Picks the branch in invoke. Values 0 to 4 have their own case, and every other value takes
     * the cleanup-and-finish branch.
     */
    public final int type;
    public final DiyParallaxActivity activity;

    public DiyParallaxFunction(DiyParallaxActivity diyParallaxActivity, int i) {
        this.type = i;
        this.activity = diyParallaxActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        DiyParallaxActivity diyParallaxActivity = this.activity;
        switch (this.type) {
            case 0:
                int i = DiyParallaxActivity.DEFAULT_INT;
                return WallpaperUtils.createActivityViewModelFactory(diyParallaxActivity);
            case 1:
                return DiyParallaxActivity.createLazyValue(diyParallaxActivity);
            case 2:
                DiyParallaxActivity.onDialogAction(diyParallaxActivity);
                return Boolean.TRUE;
            case 3:
                int i2 = DiyParallaxActivity.DEFAULT_INT;
                ReportEvents.INSTANCE.logLayoutItemWithExtra("diy_redeem", "cancel_click", diyParallaxActivity.getViewModel().getAnalyticsParams());
                return Boolean.TRUE;
            case 4:
                diyParallaxActivity.finish();
                return Unit.INSTANCE;
            default:
                // The crop and temp files are removed before the ok event is logged and the
                // activity finishes. Case 4 finishes without touching those files.
                DiyFileHelper.INSTANCE.deleteAllCropAndTempFile();
                int i3 = DiyParallaxActivity.DEFAULT_INT;
                ReportEvents.INSTANCE.logLayoutItemWithExtra("diy_redeem", "ok_click", diyParallaxActivity.getViewModel().getAnalyticsParams());
                diyParallaxActivity.finish();
                return Boolean.TRUE;
        }
    }
}
