/*
 * Click handler that closes the theme-apply success screen. Type 0 only finishes the activity,
 * while any other type first logs a "w_theme_done" click event and then finishes it.
 */
package com.valvobex.wallpaper.icon.ui;

import android.view.View;

import com.valvobex.wallpaper.misc.report.ReportEvents;

public final class ApplySuccessClickListener implements View.OnClickListener {
    public final int type;

    public final ThemeApplySuccessAct activity;

    public ApplySuccessClickListener(ThemeApplySuccessAct themeApplySuccessAct, int t) {
        type = t;
        activity = themeApplySuccessAct;
    }

    public void onClick(View v) {
        switch (type) {
            case 0:
                activity.finish();
                return;
            default:
                ReportEvents.INSTANCE.logLayoutItem("w_theme_done", "click");
                activity.finish();
                return;
        }
    }
}
