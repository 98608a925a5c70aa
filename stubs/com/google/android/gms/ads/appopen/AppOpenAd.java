// Stand-in for Google Mobile Ads' AppOpenAd: no network, no real ad; see FullScreenStandIn and
// AdStandIn.
package com.google.android.gms.ads.appopen;

import adstandin.AdStandIn;
import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.FullScreenStandIn;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public abstract class AppOpenAd {

    public static void load(
            Context context, String adUnitId, AdRequest adRequest, AppOpenAdLoadCallback loadCallback) {
        FullScreenStandIn.load(AdStandIn.Format.APP_OPEN, adUnitId, loadCallback, Loaded::new);
    }

    public abstract String getAdUnitId();

    public abstract ResponseInfo getResponseInfo();

    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void setFullScreenContentCallback(
            FullScreenContentCallback fullScreenContentCallback);

    public abstract OnPaidEventListener getOnPaidEventListener();

    public abstract void setOnPaidEventListener(OnPaidEventListener onPaidEventListener);

    public abstract void show(Activity activity);

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {}

    private static final class Loaded extends AppOpenAd {
        private final FullScreenStandIn state;

        Loaded(FullScreenStandIn state) {
            this.state = state;
        }

        @Override
        public String getAdUnitId() {
            return state.getAdUnitId();
        }

        @Override
        public ResponseInfo getResponseInfo() {
            return state.getResponseInfo();
        }

        @Override
        public FullScreenContentCallback getFullScreenContentCallback() {
            return state.getFullScreenContentCallback();
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
            state.setFullScreenContentCallback(fullScreenContentCallback);
        }

        @Override
        public OnPaidEventListener getOnPaidEventListener() {
            return state.getOnPaidEventListener();
        }

        @Override
        public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
            state.setOnPaidEventListener(onPaidEventListener);
        }

        @Override
        public void show(Activity activity) {
            state.show(null);
        }
    }
}
