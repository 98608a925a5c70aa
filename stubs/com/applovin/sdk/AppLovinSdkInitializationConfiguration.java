// Stand-in for AppLovin's AppLovinSdkInitializationConfiguration: what AppLovinSdk.initialize is given;
// the stand-in contacts no server, so nothing reads it; see AppLovinSdk.
package com.applovin.sdk;

public class AppLovinSdkInitializationConfiguration {

    private AppLovinSdkInitializationConfiguration() {}

    public static Builder builder(String sdkKey) {
        return new Builder();
    }

    public static class Builder {
        private Builder() {}

        public Builder setMediationProvider(String mediationProvider) {
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration();
        }
    }
}
