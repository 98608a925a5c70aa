// Stand-in for the Mintegral (Mbridge) SDK's internal screen-unit helper (t0 under its shrunk name):
// a converts a length in dp to whole pixels with the display density of the given context.
package com.mbridge.msdk.foundation.tools;

import android.content.Context;

public final class t0_2 {
    private t0_2() {
    }

    public static int a(Context context, float dp) {
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
