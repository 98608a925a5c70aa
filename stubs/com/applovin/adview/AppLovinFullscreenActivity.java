// Stand-in for AppLovin's AppLovinFullscreenActivity, the activity MAX shows full-screen ads in:
// MaxFullscreenStandIn starts it for each show; see adstandin.AdScreen.
package com.applovin.adview;

import adstandin.AdScreen;

public final class AppLovinFullscreenActivity extends AdScreen {}
