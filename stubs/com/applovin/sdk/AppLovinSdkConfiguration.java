// Stand-in for AppLovin's AppLovinSdkConfiguration: handed to SdkInitializationListener; the stand-in
// fetches no configuration; see AppLovinSdk.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {}
