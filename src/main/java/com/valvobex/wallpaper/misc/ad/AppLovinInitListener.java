/*
 * Marks AppLovin ready. readyFlow is set to true only if Mobile Ads and consent are already ready;
 * otherwise whichever flag is set last does it.
 */
package com.valvobex.wallpaper.misc.ad;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public final class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration it) {
        AdSdkState.appLovinReady = true;
        if (AdSdkState.isAllReady()) {
            AdSdkState.readyFlow.setValue(Boolean.TRUE);
        }
    }
}
