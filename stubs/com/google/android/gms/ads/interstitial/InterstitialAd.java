// Stand-in for Google Mobile Ads' InterstitialAd: no network, no real ad; see FullScreenStandIn and
// AdStandIn.
package com.google.android.gms.ads.interstitial;

import adstandin.AdStandIn;
import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenStandIn;

public class InterstitialAd extends FullScreenStandIn {

    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(
            Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        FullScreenStandIn.load(AdStandIn.Format.INTERSTITIAL, adUnitId, loadCallback, InterstitialAd::new);
    }

    public void show(Activity activity) {
        showOnce(activity, null);
    }
}
