/*
 * Runs one of several upload-screen actions chosen by a code fixed at construction. Code 0 returns
 * a view model factory for the activity. Code 1 reports a cancel click and closes, and code 2 only
 * reports an upload click. Codes 3, 4 and any other code close the activity with a result.
 */
package com.valvobex.wallpaper.ui.diy.upload;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.valvobex.wallpaper.misc.report.ReportEvents;

import wallpaper.util.WallpaperUtils;

public final class DiyUploadActionHandler implements Function0 {
    public final int action;
    public final DiyUploadActivity activity;

    public DiyUploadActionHandler(DiyUploadActivity diyUploadActivity, int action) {
        this.action = action;
        this.activity = diyUploadActivity;
    }

    @Override
    public final Object invoke() {
        DiyUploadActivity diyUploadActivity = this.activity;
        switch (this.action) {
            case 0:
                int defaultIndex = DiyUploadActivity.DEFAULT_INDEX;
                return WallpaperUtils.createActivityViewModelFactory(diyUploadActivity);
            case 1:
                int defaultIndex2 = DiyUploadActivity.DEFAULT_INDEX;
                // The report bundle is built from the activity before closeWithResult runs, so the
                // cancel event is logged first.
                ReportEvents.INSTANCE.logLayoutItemWithExtra("upload_intro", "cancel_click", diyUploadActivity.createReportBundle());
                diyUploadActivity.closeWithResult();
                // Codes 1, 2 and 4 return Boolean.TRUE, while code 3 and any code above 4 return
                // Unit. A caller that casts the result to Boolean must pass 1, 2 or 4.
                return Boolean.TRUE;
            case 2:
                int defaultIndex3 = DiyUploadActivity.DEFAULT_INDEX;
                ReportEvents.INSTANCE.logLayoutItemWithExtra("upload_intro", "upload_click", diyUploadActivity.createReportBundle());
                return Boolean.TRUE;
            case 3:
                int defaultIndex4 = DiyUploadActivity.DEFAULT_INDEX;
                diyUploadActivity.closeWithResult();
                return Unit.INSTANCE;
            case 4:
                int defaultIndex5 = DiyUploadActivity.DEFAULT_INDEX;
                diyUploadActivity.closeWithResult();
                return Boolean.TRUE;
            default:
                int defaultIndex6 = DiyUploadActivity.DEFAULT_INDEX;
                diyUploadActivity.closeWithResult();
                return Unit.INSTANCE;
        }
    }
}
