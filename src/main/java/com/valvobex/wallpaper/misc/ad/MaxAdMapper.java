/*
 * Forwards a MaxAd revenue event to Ad.onMaxAdRevenuePaid and returns Unit.
 */
package com.valvobex.wallpaper.misc.ad;

import com.applovin.mediation.MaxAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MaxAdMapper implements Function1 {
    @Override
    public final Object invoke(Object ad) {
        Ad.onMaxAdRevenuePaid((MaxAd) ad);
        return Unit.INSTANCE;
    }
}
