package com.valvobex.wallpaper.icon.compose.ui.widgets;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Holds no state. Every call shows the same fixed title string in the title color (TitleText).
 */
public final class TitleTextComposable implements Function2 {
    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        // Skip when the inputs are unchanged and the composer allows skipping.
        if ((((Number) object2).intValue() & 3) == 2 && composer.getSkipping()) {
            // Only the low two bits of the second argument are tested. Value 2 is the one case
            // where skipping is tried.
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        WidgetSlots.TitleText(2132017489, composer, 0);
        return Unit.INSTANCE;
    }

    public TitleTextComposable() {
    }
}
