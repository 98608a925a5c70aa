/*
 * Composable lambda that draws GuideImage for the stored id, with changed flags from
 * updateChangedFlags(1). The first argument must be a Composer, and the constructor's second int
 * is not stored.
 */
package com.valvobex.wallpaper.icon.compose.ui.page.help;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HelpSectionComposable implements Function2 {
    public final int id;

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        com.valvobex.wallpaper.icon.compose.ui.page.help.GuideWidgetPageKt.GuideImage(this.id, composer, changed);
        return Unit.INSTANCE;
    }

    public HelpSectionComposable(int n, int n2) {
        this.id = n;
    }
}
