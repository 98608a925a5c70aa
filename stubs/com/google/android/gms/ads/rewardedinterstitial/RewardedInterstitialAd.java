// Stand-in for Google Mobile Ads' RewardedInterstitialAd: no network, no real ad; a show grants the
// reward before dismissal; see FullScreenStandIn and AdStandIn.
package com.google.android.gms.ads.rewardedinterstitial;

import adstandin.AdStandIn;
import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenStandIn;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedInterstitialAd extends FullScreenStandIn {

    private RewardedInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(
            Context context,
            String adUnitId,
            AdRequest adRequest,
            RewardedInterstitialAdLoadCallback loadCallback) {
        FullScreenStandIn.load(AdStandIn.Format.REWARDED_INTERSTITIAL, adUnitId, loadCallback, RewardedInterstitialAd::new);
    }

    public void show(Activity activity, OnUserEarnedRewardListener onUserEarnedRewardListener) {
        showOnce(activity, onUserEarnedRewardListener);
    }
}
