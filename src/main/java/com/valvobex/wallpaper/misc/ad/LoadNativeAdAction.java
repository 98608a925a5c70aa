/*
 * The single "load_native" placement. On the first loadAd it registers InstallAdBinder under its
 * name, and it leaves an existing registration alone.
 */
package com.valvobex.wallpaper.misc.ad;

import ads.AdRegistry;

public final class LoadNativeAdAction extends AdPlacement2 {

    public LoadNativeAdAction(String str, int index) {
        super(str, index);
    }
    public static final LoadNativeAdAction LoadNative = new LoadNativeAdAction("load_native", 1);

    /**
     * Every LoadNativeAdAction equals every other one, whatever its name, which matches the
     * constant hashCode, so as set members or map keys they count as one.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoadNativeAdAction)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -889738762;
    }

    @Override
    public final String toString() {
        return "LoadNativeAd";
    }

    @Override
    public final void loadAd() {
        AdRegistry adRegistry = AdRegistry.INSTANCE;
        String str = (String) this.oid;
        if (AdRegistry.isRegistered(str)) {
            return;
        }
        AdRegistry.register(str, InstallAdBinder.INSTANCE);
    }
}
