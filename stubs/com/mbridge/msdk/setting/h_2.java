// Stand-in for the Mintegral (Mbridge) SDK's internal setting manager (h under its shrunk name): d returns
// the setting of an app id, made on first request and the same one afterwards.
package com.mbridge.msdk.setting;

import java.util.HashMap;
import java.util.Map;

public class h_2 {
    private final Map<String, g_2> settings = new HashMap<>();

    public synchronized g_2 d(String appId) {
        g_2 setting = settings.get(appId);
        if (setting == null) {
            setting = new g_2(appId);
            settings.put(appId, setting);
        }
        return setting;
    }
}
