// Stand-in for AppLovin's AppLovinSdk: one instance per process; initialisation has nothing to fetch and
// completes later on the main looper, from when isInitialized is true and the listener is told; see
// AdStandIn for how the stand-in's MAX ads load.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppLovinSdk {

    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration() {};
    private volatile boolean initialized;

    private AppLovinSdk() {}

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize(
            AppLovinSdkInitializationConfiguration initializationConfiguration,
            SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (listener != null) {
                listener.onSdkInitialized(configuration);
            }
        });
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
