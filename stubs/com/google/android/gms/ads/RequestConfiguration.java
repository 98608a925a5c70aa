// Stand-in for Google Mobile Ads' RequestConfiguration: settings for every ad request; no request leaves
// the device, so there is nothing to apply them to; see MobileAds and AdStandIn.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {

    private RequestConfiguration() {}

    public static class Builder {
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
