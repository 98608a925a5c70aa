/*
 * A one-shot layout listener for a WallpaperDetailNewActivity: on the first layout change it posts
 * an UnlockLayoutWidthRunnable to the content view and removes itself, so later layouts do
 * nothing.
 */
package com.valvobex.wallpaper.ui.detail;

import android.view.View;

import app.databinding.WallpaperDetailNewBinding;

/**
 * 布局监听器
 */
public final class DetailLayoutChangeListener implements View.OnLayoutChangeListener {

    public final WallpaperDetailNewActivity activity;

    public DetailLayoutChangeListener(WallpaperDetailNewActivity wallpaperDetailNewActivity) {
        this.activity = wallpaperDetailNewActivity;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int i = WallpaperDetailNewActivity.DEFAULT_INT;
        // post defers the runnable until after the current layout pass;
        // removeOnLayoutChangeListener only has an effect if this listener was added to
        // contentView.
        WallpaperDetailNewActivity wallpaperDetailNewActivity = this.activity;
        ((WallpaperDetailNewBinding)wallpaperDetailNewActivity.getBinding()).contentView.post(new UnlockLayoutWidthRunnable(wallpaperDetailNewActivity));
        ((WallpaperDetailNewBinding)wallpaperDetailNewActivity.getBinding()).contentView.removeOnLayoutChangeListener(this);
    }
}
