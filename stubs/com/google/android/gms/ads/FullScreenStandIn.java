// Shared by the stand-ins for Google Mobile Ads' full-screen formats (app open, interstitial, rewarded,
// rewarded interstitial): a load answered from AdStandIn, later on the main looper, and one show in
// the AdActivity stand-in that reports shown and impression and the reward for rewarded formats, then
// dismissed when that screen closes; no ad is drawn.
package com.google.android.gms.ads;

import adstandin.AdScreen;
import adstandin.AdStandIn;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenStandIn {

    /** The factory of a loaded ad, given its ad unit id. */
    public interface AdFactory<AdT> {
        AdT create(String adUnitId);
    }

    /** Answers a load with a new ad or a no-fill error, as AdStandIn says at the time of the call. */
    public static <AdT> void load(
            AdStandIn.Format format, String adUnitId, AdLoadCallback<AdT> callback, AdFactory<AdT> factory) {
        boolean fill = AdStandIn.fills(format);
        post(() -> {
            if (fill) {
                callback.onAdLoaded(factory.create(adUnitId));
            } else {
                callback.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo();
    private volatile FullScreenContentCallback fullScreenContentCallback;
    private volatile OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected FullScreenStandIn(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /** The stand-in ads earn nothing, so the listener is kept but never called. */
    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    /**
     * Shows the ad once in an AdActivity started from {@code activity}: shown and impression, then
     * the reward when {@code reward} is given, as the screen is created; dismissed when it is
     * destroyed. Like the real ads, a second show fails with ERROR_CODE_AD_REUSED.
     */
    protected void showOnce(Activity activity, OnUserEarnedRewardListener reward) {
        if (shown) {
            post(() -> {
                FullScreenContentCallback callback = fullScreenContentCallback;
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(
                            FullScreenContentCallback.ERROR_CODE_AD_REUSED,
                            "The ad has already been shown.",
                            AdError.SDK_DOMAIN));
                }
            });
            return;
        }
        shown = true;
        AdScreen.present(activity, AdActivity.class, () -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (reward != null) {
                reward.onUserEarnedReward(EARNED_REWARD);
            }
        }, () -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    /** One unit of an unnamed reward: the stand-in has no ad unit settings to take them from. */
    private static final RewardItem EARNED_REWARD = new RewardItem() {
        @Override
        public int getAmount() {
            return 1;
        }

        @Override
        public String getType() {
            return "";
        }
    };
}
