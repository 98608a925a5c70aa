/*
 * Handles a click by calling exitPage on the DIY action activity with the argument false.
 */
package com.valvobex.wallpaper.ui.diy.action;

import android.view.View;

public final class DiyActionClickListener implements View.OnClickListener {
    public final DiyActionActivity activity;

    public DiyActionClickListener(DiyActionActivity diyActionActivity) {
        this.activity = diyActionActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = DiyActionActivity.defaultType;
        // The view that was clicked is not looked at.
        this.activity.exitPage(false);
    }
}
