package com.valvobex.wallpaper.misc.ad;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Marks the Mobile Ads SDK ready; readyFlow turns true only when this was the last of the three
 * SDK flags to become true (as AppLovinInitListener does for AppLovin).
 */
public final class AdMobInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus it) {
        AdSdkState.mobileAdsReady = true;
        if (AdSdkState.isAllReady()) {
            AdSdkState.readyFlow.setValue(Boolean.TRUE);
        }
    }
}
