// Stand-in for the Google Mobile Ads SDK's internal service registry (zzv under its shrunk name): zzC
// gives its clock, which reads System.currentTimeMillis.
package com.google.android.gms.ads.internal;

import com.google.android.gms.common.util.Clock;

public final class zzv {
    private static final Clock CLOCK = System::currentTimeMillis;

    private zzv() {
    }

    public static Clock zzC() {
        return CLOCK;
    }
}
