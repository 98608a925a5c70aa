package com.valvobex.wallpaper.icon.compose.ui.widgets;

import androidx.compose.material.l2;
import androidx.compose.runtime.j_2;
import androidx.compose.runtime.n_2;
import androidx.compose.ui.graphics.I_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Holds no state. Every call passes the same fixed resource id and color constants to l2.b.
 */
public final class TitleTextComposable implements Function2 {
    @Override
    public final Object invoke(Object object, Object object2) {
        j_2 composer = (j_2) object;
        n_2 composerImpl;
        // Skip when the inputs are unchanged and the composer allows skipping.
        if ((((Number) object2).intValue() & 3) == 2 && (composerImpl = (n_2) composer).y()) {
            // Only the low two bits of the second argument are tested. Value 2 is the one case
            // where skipping is tried.
            composerImpl.O();
            return Unit.INSTANCE;
        }
        l2.b(com.bumptech.glide.d_2.n0(composer, 2132017489), null, I_2.e(4280690214L), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 384, 0, 131066);
        return Unit.INSTANCE;
    }

    public TitleTextComposable() {
    }
}
