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
     * The show flag is ignored and showAd is called whatever its value; the callback is set first
     * so it receives this showing's events.
     */
    private final void invoke(Boolean show) {
        NativeAdPlacement nativeAdPlacement = NativeAdPlacement.themeDetailNative;
        nativeAdPlacement.setCallback(new NativeAdEventHandler(activity, 1));
        nativeAdPlacement.showAd(activity);
    }
}
