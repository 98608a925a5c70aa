/*
 * Composable lambda that renders GuideButton with the stored action. It passes changed flags from
 * updateChangedFlags(1), never reads invoke's second argument, and does not store the
 * constructor's int.
 */
package com.valvobex.wallpaper.icon.compose.ui.page.help;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HelpContentComposable implements Function2 {
    public final Function0 action;

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        com.valvobex.wallpaper.icon.compose.ui.page.help.GuideWidgetPageKt.GuideButton(this.action, composer, changed);
        return Unit.INSTANCE;
    }

    public HelpContentComposable(Function0 function0, int n) {
        this.action = function0;
    }
}
