/*
 * Shared readiness of three ad SDK flags, which init listeners set. readyFlow starts from
 * isAllReady at class load and turns true when the last flag is set.
 */
package com.valvobex.wallpaper.misc.ad;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class AdSdkState {
    public static final CoroutineScope scope = CoroutineScopeKt.MainScope();
    /**
     * Volatile, so a write made on one thread is seen by readers on other threads.
     */
    public static volatile boolean mobileAdsReady;
    public static volatile boolean consentReady;
    public static volatile boolean appLovinReady;

    public static final MutableStateFlow readyFlow = StateFlowKt.MutableStateFlow(isAllReady());

    public static final boolean isAllReady() {
        return mobileAdsReady && consentReady && appLovinReady;
    }
}
