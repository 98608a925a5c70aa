// Stand-in for com.google.firebase.remoteconfig.internal.ConfigFetchHandler (Firebase Remote Config): only
// its FetchResponse is used, which holds the fetched configs (null when the fetch brought nothing new).
package com.google.firebase.remoteconfig.internal;

import androidx.annotation.Nullable;

public class ConfigFetchHandler {
    private ConfigFetchHandler() {
    }

    public static class FetchResponse {
        @Nullable
        private final ConfigContainer fetchedConfigs;

        public FetchResponse(@Nullable ConfigContainer fetchedConfigs) {
            this.fetchedConfigs = fetchedConfigs;
        }

        @Nullable
        public ConfigContainer getFetchedConfigs() {
            return fetchedConfigs;
        }
    }
}
