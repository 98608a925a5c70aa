package com.valvobex.wallpaper.icon.ui;

import android.view.View;

import app.base.BaseActivity;
import logging.LoggerUtils;

/**
 * One back-button click handler shared by four activities.
 */
public final class BackClickListener implements View.OnClickListener {

    public final int type;
    public final BaseActivity target;

    public BackClickListener(BaseActivity activity, int t) {
        type = t;
        target = activity;
    }

    /**
     * type selects which activity class target is cast to, so a mismatched pair throws
     * ClassCastException. Type 2 exits through exitWithReport instead of finish, and any type
     * above 2 logs "theme_detail_back" before finishing.
     */
    public void onClick(View v) {
        switch (type) {
            case 0:
                ((ChatWallpaperHelpActivity) target).finish();
                return;
            case 1:
                ((IconHelpActivity) target).finish();
                return;
            case 2:
                ((ThemeSuccessActivity) target).exitWithReport();
                return;
            default:
                LoggerUtils.logEvent("theme_detail_back");
                ((TpThemeDetailActivity) target).finish();
        }
    }
}
