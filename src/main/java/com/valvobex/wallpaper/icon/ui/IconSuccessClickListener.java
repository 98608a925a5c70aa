/*
 * Click handler for the icon success screen. Type 0 logs a "w_theme_done" click event before
 * finishing the activity, and any other type just finishes it.
 */
package com.valvobex.wallpaper.icon.ui;

import android.view.View;

import com.valvobex.wallpaper.misc.report.ReportEvents;

public final class IconSuccessClickListener implements View.OnClickListener {
    public final int type;

    public final IconSuccessActivity activity;

    public IconSuccessClickListener(IconSuccessActivity iconSuccessActivity, int t) {
        type = t;
        activity = iconSuccessActivity;
    }

    public void onClick(View v) {
        switch (type) {
            case 0:
                ReportEvents.INSTANCE.logLayoutItem("w_theme_done", "click");
                activity.finish();
                return;
            default:
                activity.finish();
                return;
        }
    }
}
