/*
 * Two banner placements that use AdLoadState's PlainAdBinder registration.
 * "main_bottom_native_banner" is also a NativeAdPlacement key, so whichever registers first keeps
 * it.
 */
package com.valvobex.wallpaper.misc.ad;

public final class BannerAdPlacement extends AdLoadState {
    public BannerAdPlacement(String str, int index) {
        super(str, index);
    }

    public static final BannerAdPlacement ThemeBottomNativeBanner = new BannerAdPlacement("theme_bottom_native_banner", 1);
    public static final BannerAdPlacement MainBottomNativeBanner = new BannerAdPlacement("main_bottom_native_banner", 1);
}
