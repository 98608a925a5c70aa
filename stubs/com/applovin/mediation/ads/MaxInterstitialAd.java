// Stand-in for AppLovin MAX's MaxInterstitialAd: no network, no real ad; see MaxFullscreenStandIn and
// AdStandIn.
package com.applovin.mediation.ads;

import adstandin.AdStandIn;
import android.app.Activity;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxInterstitialAd {

    private final MaxFullscreenStandIn standIn;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        standIn = new MaxFullscreenStandIn(adUnitId, activity, MaxAdFormat.INTERSTITIAL, AdStandIn.Format.INTERSTITIAL);
    }

    public void setListener(MaxAdListener listener) {
        standIn.setListener(listener);
    }

    /** The stand-in ad earns nothing, so the revenue listener is never called. */
    public void setRevenueListener(MaxAdRevenueListener listener) {}

    public void loadAd() {
        standIn.load();
    }

    public boolean isReady() {
        return standIn.isReady();
    }

    public void showAd() {
        standIn.show();
    }
}
