// Stand-in for the Mintegral (Mbridge) SDK's internal app setting (g under its shrunk name): the settings
// of one app id, as handed out by h_2.d. No member of it is called by the app.
package com.mbridge.msdk.setting;

public class g_2 {
    private final String appId;

    g_2(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "g_2{appId=" + appId + "}";
    }
}
