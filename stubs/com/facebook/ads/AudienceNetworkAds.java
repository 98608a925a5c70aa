// Stand-in for Meta Audience Network's AudienceNetworkAds: initialisation has nothing to fetch, so it is
// complete as soon as it is called; no Audience Network ad is ever requested through the stand-ins.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {}

    public static void initialize(Context context) {}
}
