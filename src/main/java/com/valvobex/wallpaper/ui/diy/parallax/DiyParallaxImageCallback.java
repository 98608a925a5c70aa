/*
 * Receives two Uris and passes only the second one to launchAddImageForLayer on the parallax
 * activity, returning Unit.
 */
package com.valvobex.wallpaper.ui.diy.parallax;

import android.net.Uri;

import androidx.lifecycle.LifecycleOwnerKt;

import com.valvobex.wallpaper.misc.util.ReportingExceptionHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DiyParallaxImageCallback implements Function2 {
    public final DiyParallaxActivity activity;

    public DiyParallaxImageCallback(DiyParallaxActivity diyParallaxActivity) {
        this.activity = diyParallaxActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first Uri is cast but never used after this.
        Uri uri = (Uri) obj;
        Uri uri2 = (Uri) obj2;
        int i = DiyParallaxActivity.DEFAULT_INT;
        DiyParallaxActivity diyParallaxActivity = this.activity;
        // Calling getClass acts as a null check: a null activity throws NullPointerException here,
        // before any Uri is handled.
        diyParallaxActivity.getClass();
        // A null second Uri ends the call with Unit and no launch.
        if (uri2 != null) {
            diyParallaxActivity.launchAddImageForLayer(uri2);
        }
        return Unit.INSTANCE;
    }
}
