// Stand-in for Google Mobile Ads' RewardedInterstitialAdLoadCallback: the outcome of
// RewardedInterstitialAd.load; see FullScreenStandIn and AdStandIn.
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedInterstitialAdLoadCallback extends AdLoadCallback<RewardedInterstitialAd> {}
