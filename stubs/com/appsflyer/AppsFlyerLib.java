// Stand-in for com.appsflyer.AppsFlyerLib (AppsFlyer SDK). Nothing is sent anywhere: each call is
// logged (android.util.Log, tag "AppsFlyer") and kept in getRecordedCalls() for tests. A start
// request has no server to answer it, so its listener hears nothing.
package com.appsflyer;

import android.content.Context;
import android.util.Log;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    /** How many of the most recent calls are kept. */
    public static final int KEPT_CALLS = 500;

    private static AppsFlyerLib instance;

    @NonNull
    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) instance = new StandIn();
        return instance;
    }

    @NonNull
    public abstract AppsFlyerLib init(@NonNull String devKey, @Nullable AppsFlyerConversionListener conversionDataListener,
                                      @NonNull Context context);

    public abstract void start(@NonNull Context context);

    public abstract void start(@NonNull Context context, @Nullable String devKey);

    public abstract void start(@NonNull Context context, @Nullable String devKey, @Nullable AppsFlyerRequestListener listener);

    public abstract void setDebugLog(boolean shouldEnable);

    public abstract void updateServerUninstallToken(@NonNull Context context, @Nullable String token);

    public abstract void logEvent(@NonNull Context context, @NonNull String eventName, @Nullable Map<String, Object> eventValues);

    public abstract void logAdRevenue(@NonNull AFAdRevenueData adRevenueData, @Nullable Map<String, Object> additionalParameters);

    /** The kept calls, oldest first, each as "method args". */
    @NonNull
    public abstract List<String> getRecordedCalls();

    private static final class StandIn extends AppsFlyerLib {
        private final LinkedList<String> calls = new LinkedList<>();

        private void record(String call) {
            Log.i(TAG, call);
            synchronized (calls) {
                calls.addLast(call);
                while (calls.size() > KEPT_CALLS) calls.removeFirst();
            }
        }

        /**
         * The dev key and the conversion listener are dropped, so none of the four conversion
         * callbacks is ever called in this stub, unlike the SDK, which reports conversion data to
         * that listener; a later start without a key records devKey=null.
         */
        @NonNull
        @Override
        public AppsFlyerLib init(@NonNull String devKey, @Nullable AppsFlyerConversionListener listener, @NonNull Context context) {
            record("init devKey=" + devKey);
            return this;
        }

        @Override
        public void start(@NonNull Context context) {
            start(context, null, null);
        }

        @Override
        public void start(@NonNull Context context, @Nullable String devKey) {
            start(context, devKey, null);
        }

        @Override
        public void start(@NonNull Context context, @Nullable String devKey, @Nullable AppsFlyerRequestListener listener) {
            record("start devKey=" + devKey);
        }

        @Override
        public void setDebugLog(boolean shouldEnable) {
            // Only recorded in this stub, unlike the SDK, which switches on its debug logging.
            record("setDebugLog " + shouldEnable);
        }

        @Override
        public void updateServerUninstallToken(@NonNull Context context, @Nullable String token) {
            record("updateServerUninstallToken " + token);
        }

        @Override
        public void logEvent(@NonNull Context context, @NonNull String eventName, @Nullable Map<String, Object> eventValues) {
            record("logEvent " + eventName + " " + eventValues);
        }

        @Override
        public void logAdRevenue(@NonNull AFAdRevenueData adRevenueData, @Nullable Map<String, Object> additionalParameters) {
            record("logAdRevenue " + adRevenueData + " " + additionalParameters);
        }

        @NonNull
        @Override
        public List<String> getRecordedCalls() {
            synchronized (calls) {
                return Collections.unmodifiableList(new ArrayList<>(calls));
            }
        }
    }
}
