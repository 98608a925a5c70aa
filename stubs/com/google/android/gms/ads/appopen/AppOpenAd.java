// Stand-in for Google Mobile Ads' AppOpenAd: no network, no real ad; see FullScreenStandIn and
// AdStandIn.
package com.google.android.gms.ads.appopen;

import adstandin.AdStandIn;
import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenStandIn;

public class AppOpenAd extends FullScreenStandIn {

    private AppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(
            Context context, String adUnitId, AdRequest adRequest, AppOpenAdLoadCallback loadCallback) {
        FullScreenStandIn.load(AdStandIn.Format.APP_OPEN, adUnitId, loadCallback, AppOpenAd::new);
    }

    public void show(Activity activity) {
        showOnce(activity, null);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {}
}
