/*
 * Forwards a paid-ad event to Ad.onAdMobPaidEvent, casting the three arguments to AdValue, the ad
 * unit id and the placement string.
 */
package com.valvobex.wallpaper.misc.ad;

import com.google.android.gms.ads.AdValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class AdValueCallback implements Function3 {
    @Override
    public final Object invoke(Object adValue, Object adUnitId, Object placement) {
        Ad.onAdMobPaidEvent((AdValue) adValue, (String) adUnitId, (String) placement);
        return Unit.INSTANCE;
    }
}
