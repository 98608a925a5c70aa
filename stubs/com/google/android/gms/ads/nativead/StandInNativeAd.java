// The native ad the stand-in for Google Mobile Ads' AdLoader delivers: no content (an empty headline and
// body, no other asset), earns nothing; its impression is reported once to the loader's AdListener,
// later on the main looper, when a NativeAdView is given it, as the real SDK records it when the ad is
// displayed.
package com.google.android.gms.ads.nativead;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import java.util.Collections;
import java.util.List;

public final class StandInNativeAd extends NativeAd {

    private final AdListener adListener;
    private final ResponseInfo responseInfo;
    private final Bundle extras = new Bundle();
    private boolean impressionRecorded;
    private volatile boolean destroyed;

    /** A loaded ad whose events go to {@code adListener}, with the load's {@code responseInfo}. */
    public StandInNativeAd(AdListener adListener, ResponseInfo responseInfo) {
        this.adListener = adListener;
        this.responseInfo = responseInfo;
    }

    @Override
    public String getHeadline() {
        return "";
    }

    @Override
    public String getBody() {
        return "";
    }

    @Override
    public String getCallToAction() {
        return null;
    }

    @Override
    public Image getIcon() {
        return null;
    }

    @Override
    public List<Image> getImages() {
        return Collections.emptyList();
    }

    @Override
    public MediaContent getMediaContent() {
        return null;
    }

    @Override
    public Double getStarRating() {
        return null;
    }

    @Override
    public String getStore() {
        return null;
    }

    @Override
    public String getPrice() {
        return null;
    }

    @Override
    public String getAdvertiser() {
        return null;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    @Override
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /** The stand-in ad earns nothing, so no paid event is ever reported. */
    @Override
    public void setOnPaidEventListener(OnPaidEventListener listener) {}

    @Override
    public void destroy() {
        destroyed = true;
    }

    /** Called by NativeAdView.setNativeAd: the first display of a live ad is its impression. */
    void onDisplayed() {
        if (impressionRecorded || destroyed) {
            return;
        }
        impressionRecorded = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && adListener != null) {
                adListener.onAdImpression();
            }
        });
    }
}
