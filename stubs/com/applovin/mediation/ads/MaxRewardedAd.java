// Stand-in for AppLovin MAX's MaxRewardedAd: one instance per ad unit, no network, no real ad; a show
// grants the reward before hiding; see MaxFullscreenStandIn and AdStandIn.
package com.applovin.mediation.ads;

import adstandin.AdStandIn;
import android.app.Activity;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;
import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {

    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private final MaxFullscreenStandIn standIn;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        standIn = new MaxFullscreenStandIn(adUnitId, activity, MaxAdFormat.REWARDED, AdStandIn.Format.REWARDED);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        synchronized (INSTANCES) {
            MaxRewardedAd instance = INSTANCES.get(adUnitId);
            if (instance == null) {
                instance = new MaxRewardedAd(adUnitId, activity);
                INSTANCES.put(adUnitId, instance);
            }
            // The ad shows over the activity that last asked for it.
            instance.standIn.setActivity(activity);
            return instance;
        }
    }

    public void setListener(MaxRewardedAdListener listener) {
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
