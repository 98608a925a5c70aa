// Stand-in for Google UMP's ConsentRequestParameters: what a consent info update is asked with; no
// consent server is asked, so nothing reads them; see UserMessagingPlatform.
package com.google.android.ump;

public class ConsentRequestParameters {

    private ConsentRequestParameters() {}

    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
