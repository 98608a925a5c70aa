package com.valvobex.wallpaper.misc.ad;

import com.google.android.gms.ads.AdValue;

import function.ComposableFunction3;

/**
 * Casts the three untyped arguments. An argument of the wrong type throws ClassCastException.
 */
public final class AdValueCallback implements ComposableFunction3 {
    @Override
    public final Object invoke(Object adValue, Object adUnitId, Object placement) {
        return Ad$Companion$init$1.onAdMobPaidEvent((AdValue) adValue, (String) adUnitId, (String) placement);
    }
}
