package com.valvobex.wallpaper.misc.ad;

import kotlinx.coroutines.flow.V0_2;

public abstract class AdSdkState {
    public static final kotlinx.coroutines.internal.c_2 scope = kotlinx.coroutines.E_2.e();
    public static volatile boolean mobileAdsReady;
    public static volatile boolean consentReady;
    public static volatile boolean appLovinReady;

    /**
     * Seeded from isAllReady() during class initialisation, while all three flags still hold their
     * default false.
     */
    public static final V0_2 readyFlow = kotlinx.coroutines.flow.i_2.b(isAllReady());

    /**
     * True only when all three flags are set. Each read is volatile, but the three are not read as
     * one atomic step.
     */
    public static final boolean isAllReady() {
        return mobileAdsReady && consentReady && appLovinReady;
    }
}
