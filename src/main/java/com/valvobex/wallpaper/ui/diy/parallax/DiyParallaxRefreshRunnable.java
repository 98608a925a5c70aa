/*
 * Reads the active layer from the parallax layers view, gets its power from the view model with
 * findPower and applies it with applyPower. DiyParallaxListener.onRefreshRequested posts this
 * runnable to the UI thread.
 */
package com.valvobex.wallpaper.ui.diy.parallax;

import app.databinding.ParallaxActivityBinding;

public final class DiyParallaxRefreshRunnable implements Runnable {
    public final DiyParallaxActivity activity;

    public DiyParallaxRefreshRunnable(DiyParallaxActivity diyParallaxActivity) {
        this.activity = diyParallaxActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = DiyParallaxActivity.DEFAULT_INT;
        DiyParallaxActivity diyParallaxActivity = this.activity;
        // The active layer is read when run executes, not when the runnable is built, so the layer
        // that is active at that moment decides the power.
        diyParallaxActivity.applyPower(diyParallaxActivity.getViewModel().findPower(((ParallaxActivityBinding) diyParallaxActivity.getBinding()).layers.getActiveLayer()));
    }
}
