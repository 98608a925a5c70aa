package com.valvobex.wallpaper.icon.compose.ui.widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Selector 0 uses content as a Function0 click action on an icon. Any other selector runs
 * content, as a Function2, inside an empty CompositionLocalProvider.
 */
public final class ButtonComposable implements Function2 {
    public final kotlin.Function content;
    public final int selector;

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        // Skipped when the low two bits of the changed flags are 2 and the composer may skip.
        if ((((Number) object2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        switch (this.selector) {
            case 0: {
                // content is the click action of the 17dp icon.
                WidgetSlots.ClickableIcon(2131231389, (Function0) this.content, composer, 0);
                return Unit.INSTANCE;
            }
            default: {
                // No values are provided; content must be a Function2 here, or the cast throws
                // ClassCastException.
                CompositionLocalKt.CompositionLocalProvider(new ProvidedValue[0], (Function2) this.content, composer, 0);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * n picks the branch, and content's type must match it: Function0 for 0, Function2 otherwise.
     */
    public ButtonComposable(kotlin.Function content, int n) {
        this.selector = n;
        this.content = content;
    }
}
