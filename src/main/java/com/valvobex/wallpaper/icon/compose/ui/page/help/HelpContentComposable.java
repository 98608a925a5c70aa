package com.valvobex.wallpaper.icon.compose.ui.page.help;

import androidx.compose.runtime.j_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that renders GuideButton in the given composer, with action as its only
 * callback.
 */
public final class HelpContentComposable implements Function2 {
    public final Function0 action;

    @Override
    public final Object invoke(Object object, Object object2) {
        j_2 composer = (j_2) object;
        int changed = androidx.compose.runtime.c_2.Y(1);
        com.valvobex.wallpaper.icon.compose.ui.page.help.GuideWidgetPageKt.GuideButton(this.action, composer, changed);
        return Unit.INSTANCE;
    }

    public HelpContentComposable(Function0 function0, int n) {
        this.action = function0;
    }
}
