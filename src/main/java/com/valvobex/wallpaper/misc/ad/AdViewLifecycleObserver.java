package com.valvobex.wallpaper.misc.ad;

import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle$Event;
import androidx.lifecycle.T_2;

import adcontrol.AdHolder;
import util.AppContextHolder;

public final class AdViewLifecycleObserver implements androidx.lifecycle.C_2 {
    public final ViewGroup container;
    public final AdHolder adController;

    public AdViewLifecycleObserver(ViewGroup container, AdHolder adController) {
        this.container = container;
        this.adController = adController;
    }

    /**
     * The container is cleared before the ad controller is destroyed. This method does not remove
     * the observer itself.
     */
    @T_2(Lifecycle$Event.ON_DESTROY)
    public final void onDestroy() {
        AppContextHolder.clearContainer(this.container);
        this.adController.destroy();
    }
}
