// Stand-in for com.google.android.gms.common.util.Clock (Play services base): the time source the ads SDK
// hands out from zzv.zzC; only currentTimeMillis is called.
package com.google.android.gms.common.util;

public interface Clock {
    long currentTimeMillis();
}
