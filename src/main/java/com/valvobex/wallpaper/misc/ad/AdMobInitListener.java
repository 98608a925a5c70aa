package com.valvobex.wallpaper.misc.ad;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Passes the initialization status through exactly as received.
 */
public final class AdMobInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus it) {
        Ad$Companion$init$1$1.onMobileAdsInitialized(it);
    }
}
