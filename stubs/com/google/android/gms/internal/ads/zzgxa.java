// Stand-in for the Google Mobile Ads SDK's internal protobuf output stream (zzgxa under its shrunk name):
// zzD gives the number of bytes a value takes as an unsigned 32-bit varint (protobuf's
// computeUInt32SizeNoTag).
package com.google.android.gms.internal.ads;

public final class zzgxa {
    private zzgxa() {
    }

    public static int zzD(int value) {
        if ((value & (~0 << 7)) == 0) return 1;
        if ((value & (~0 << 14)) == 0) return 2;
        if ((value & (~0 << 21)) == 0) return 3;
        if ((value & (~0 << 28)) == 0) return 4;
        return 5;
    }
}
