// Stand-in for com.google.firebase.remoteconfig.internal.ConfigContainer (Firebase Remote Config): a set of
// config values; it is only passed along (FirebaseRemoteConfig.d), so it just holds them.
package com.google.firebase.remoteconfig.internal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ConfigContainer {
    private final Map<String, String> configs;

    public ConfigContainer(Map<String, String> configs) {
        this.configs = Collections.unmodifiableMap(new HashMap<>(configs));
    }

    public Map<String, String> getConfigs() {
        return configs;
    }
}
