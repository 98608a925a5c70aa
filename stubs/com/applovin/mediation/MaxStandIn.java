// Shared by the stand-ins for AppLovin MAX's ads (MaxInterstitialAd, MaxRewardedAd, MaxNativeAdLoader):
// the MaxAd a stand-in load delivers (no network served it, it earns nothing), the MaxErrors of no fill
// and of showing an ad that is not ready, the reward, and delivery on the main looper; see AdStandIn.
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;

public final class MaxStandIn {

    /** MaxErrorCode.NO_FILL */
    private static final int NO_FILL = 204;

    /** MaxErrorCode.FULLSCREEN_AD_NOT_READY */
    private static final int FULLSCREEN_AD_NOT_READY = -24;

    private MaxStandIn() {}

    /** A loaded ad of {@code format} for {@code adUnitId}. */
    public static MaxAd newAd(MaxAdFormat format, String adUnitId) {
        return new MaxAd() {
            @Override
            public MaxAdFormat getFormat() {
                return format;
            }

            @Override
            public String getAdUnitId() {
                return adUnitId;
            }

            @Override
            public String getNetworkName() {
                return "";
            }

            @Override
            public String getPlacement() {
                return null;
            }

            @Override
            public double getRevenue() {
                return 0.0;
            }

            @Override
            public String toString() {
                return "MaxAd{adUnitId=" + adUnitId + ", format=" + format.getLabel() + ", networkName=}";
            }
        };
    }

    public static MaxError noFill() {
        return error(NO_FILL, "No Fill");
    }

    public static MaxError notReady() {
        return error(FULLSCREEN_AD_NOT_READY, "Attempting to show ad that is not ready");
    }

    private static MaxError error(int code, String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }

            @Override
            public String getAdLoadFailureInfo() {
                return null;
            }

            @Override
            public String toString() {
                return "MaxError{code=" + code + ", message=\"" + message + "\"}";
            }
        };
    }

    /** One unit of an unnamed reward: the stand-in has no ad unit settings to take them from. */
    public static final MaxReward REWARD = new MaxReward() {
        @Override
        public String getLabel() {
            return "";
        }

        @Override
        public int getAmount() {
            return 1;
        }
    };

    /** Runs {@code runnable} later on the main looper, as MAX delivers its callbacks. */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
