// Stand-in for Google Mobile Ads' RewardedAd: no network, no real ad; a show grants the reward before
// dismissal; see FullScreenStandIn and AdStandIn.
package com.google.android.gms.ads.rewarded;

import adstandin.AdStandIn;
import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenStandIn;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenStandIn {

    private RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(
            Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        FullScreenStandIn.load(AdStandIn.Format.REWARDED, adUnitId, loadCallback, RewardedAd::new);
    }

    public void show(Activity activity, OnUserEarnedRewardListener onUserEarnedRewardListener) {
        showOnce(activity, onUserEarnedRewardListener);
    }
}
