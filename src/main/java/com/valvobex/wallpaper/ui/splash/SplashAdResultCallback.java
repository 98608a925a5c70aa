/*
 * Starts the splash sequence on the held SplashActivity at most once, when it receives a true
 * result while AdSdkState reports that all ads are ready. The activity's splashStarted flag is set
 * before launchSplashStart runs, so later true results do nothing more.
 */
package com.valvobex.wallpaper.ui.splash;

import androidx.lifecycle.LifecycleOwnerKt;

import com.valvobex.wallpaper.misc.ad.AdSdkState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class SplashAdResultCallback implements Function1 {
    public final SplashActivity activity;

    public SplashAdResultCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Boolean bool = (Boolean) obj;
        SplashActivity splashActivity = this.activity;
        int i = SplashActivity.ZERO;
        // The && stops at a false isAllReady(), so a null result throws only once the SDK is
        // ready.
        if (AdSdkState.isAllReady() && bool.booleanValue()) {
            if (!splashActivity.splashStarted) {
                splashActivity.splashStarted = true;
                splashActivity.launchSplashStart();
            }
        }
        return Unit.INSTANCE;
    }
}
