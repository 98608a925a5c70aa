package com.valvobex.wallpaper.icon.ui;

import com.valvobex.ad.loader.NativeAdEventHandler;
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ThemeDetailAdCallback implements Function1 {

    public final ThemeDetailActivity activity;

    public ThemeDetailAdCallback(ThemeDetailActivity themeDetailActivity) {
        this.activity = themeDetailActivity;
    }

    public Object invoke(Object show) {
        this.invoke((Boolean) show);
        return Unit.INSTANCE;
    }

    /**
     * The show flag is ignored and the ad is loaded whatever its value; the callback is added
     * before the load so it receives this load's events.
     */
    private final void invoke(Boolean show) {
        NativeAdPlacement nativeAdPlacement = NativeAdPlacement.ThemeDetailNative;
        nativeAdPlacement.load(activity, new NativeAdEventHandler(activity, 1));
    }
}
