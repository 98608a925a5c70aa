// Stand-in for AppLovin's AppLovinMediationProvider: the names of mediation providers; see AppLovinSdk.
package com.applovin.sdk;

public final class AppLovinMediationProvider {

    public static final String MAX = "max";

    private AppLovinMediationProvider() {}
}
