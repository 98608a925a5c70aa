// Shared by the stand-ins for AppLovin MAX's full-screen ads (MaxInterstitialAd, MaxRewardedAd): a load
// answered from AdStandIn, later on the main looper, and a show of the loaded ad in the
// AppLovinFullscreenActivity stand-in, started from the ad's activity, that reports displayed and the
// reward for rewarded ads, then hidden when that screen closes; no ad is drawn.
package com.applovin.mediation.ads;

import adstandin.AdScreen;
import adstandin.AdStandIn;
import android.app.Activity;
import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.MaxStandIn;

final class MaxFullscreenStandIn {

    private final String adUnitId;
    private volatile Activity activity;
    private final MaxAdFormat format;
    private final AdStandIn.Format standInFormat;
    private volatile MaxAdListener listener;

    /** The loaded ad, until it is shown. */
    private volatile MaxAd loaded;

    MaxFullscreenStandIn(String adUnitId, Activity activity, MaxAdFormat format, AdStandIn.Format standInFormat) {
        this.adUnitId = adUnitId;
        this.activity = activity;
        this.format = format;
        this.standInFormat = standInFormat;
    }

    void setActivity(Activity activity) {
        this.activity = activity;
    }

    void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    boolean isReady() {
        return loaded != null;
    }

    void load() {
        boolean fill = AdStandIn.fills(standInFormat);
        MaxStandIn.post(() -> {
            MaxAdListener current = listener;
            if (fill) {
                MaxAd ad = MaxStandIn.newAd(format, adUnitId);
                loaded = ad;
                if (current != null) {
                    current.onAdLoaded(ad);
                }
            } else if (current != null) {
                current.onAdLoadFailed(adUnitId, MaxStandIn.noFill());
            }
        });
    }

    void show() {
        MaxAd ad = loaded;
        if (ad == null) {
            MaxAd notLoaded = MaxStandIn.newAd(format, adUnitId);
            MaxStandIn.post(() -> {
                MaxAdListener current = listener;
                if (current != null) {
                    current.onAdDisplayFailed(notLoaded, MaxStandIn.notReady());
                }
            });
            return;
        }
        loaded = null;
        AdScreen.present(activity, AppLovinFullscreenActivity.class, () -> {
            MaxAdListener current = listener;
            if (current != null) {
                current.onAdDisplayed(ad);
            }
            if (current instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener) current).onUserRewarded(ad, MaxStandIn.REWARD);
            }
        }, () -> {
            MaxAdListener current = listener;
            if (current != null) {
                current.onAdHidden(ad);
            }
        });
    }
}
