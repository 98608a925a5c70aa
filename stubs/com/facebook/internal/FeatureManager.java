// Stand-in for com.facebook.internal.FeatureManager (Facebook SDK internals): only the callback type
// that the app's merged glue implements. The SDK itself is not rebuilt.
package com.facebook.internal;

public final class FeatureManager {
    private FeatureManager() {
    }

    /** Told whether a feature is enabled once the feature check completes. */
    public interface Callback {
        void onCompleted(boolean enabled);
    }
}
