/*
 * Base for placements rendered by PlainAdBinder. loadAd registers it under the placement name (oid
 * as String) once and leaves any existing registration for that name alone.
 */
package com.valvobex.wallpaper.misc.ad;

import ads.AdRegistry;

public abstract class AdLoadState extends AdPlacement2 {
    public AdLoadState(String str, int index) {
        super(str, index);
    }

    @Override // com.valvobex.wallpaper.misc.ad.AdPlacement2
    public final void loadAd() {
        String key = (String) this.oid;
        if (AdRegistry.isRegistered(key)) {
            return;
        }
        AdRegistry.register(key, PlainAdBinder.INSTANCE);
    }
}
