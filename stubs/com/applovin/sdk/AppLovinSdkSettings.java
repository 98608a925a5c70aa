// Stand-in for AppLovin's AppLovinSdkSettings: debugging switches; the stand-in logs nothing and has no
// creative debugger, so nothing reads them; see AppLovinSdk.
package com.applovin.sdk;

public class AppLovinSdkSettings {

    AppLovinSdkSettings() {}

    public void setVerboseLogging(boolean enabled) {}

    public void setCreativeDebuggerEnabled(boolean enabled) {}
}
