/*
 * Tears down an ad view when its lifecycle owner is destroyed. It first clears the container
 * through AppContextHolder, then destroys the ad holder. It fires only once it has been added to
 * that lifecycle.
 */
package com.valvobex.wallpaper.misc.ad;

import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import admodel.AdHolder;
import app.AppContextHolder;

public final class AdViewLifecycleObserver implements androidx.lifecycle.LifecycleObserver {
    public final ViewGroup container;
    public final AdHolder adController;

    public AdViewLifecycleObserver(ViewGroup container, AdHolder adController) {
        this.container = container;
        this.adController = adController;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        AppContextHolder.clearContainer(this.container);
        this.adController.destroy();
    }
}
