/*
 * Handles the back click on the background chooser by logging a back_click event under
 * diy_background and then finishing the activity.
 */
package com.valvobex.wallpaper.ui.diy.bg;

import android.view.View;

import com.valvobex.wallpaper.misc.report.ReportEvents;

public final class DiyChoseBgBackClickListener implements View.OnClickListener {
    public final DiyChoseBgActivity activity;

    public DiyChoseBgBackClickListener(DiyChoseBgActivity diyChoseBgActivity) {
        this.activity = diyChoseBgActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = DiyChoseBgActivity.pendingMode;
        DiyChoseBgActivity diyChoseBgActivity = this.activity;
        // The view model's state bundle is read and logged before finish is called, so the event
        // carries the state at the moment of the click.
        ReportEvents.INSTANCE.logLayoutItemWithExtra("diy_background", "back_click", diyChoseBgActivity.getViewModel().getStateBundle());
        diyChoseBgActivity.finish();
    }
}
