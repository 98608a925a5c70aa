/*
 * Composable lambda that renders GuideWidgetPage from two stored actions and an id, with changed
 * flags from updateChangedFlags(1). The actions reach GuideWidgetPage in constructor order, so
 * swapping them at construction swaps their roles on the page. The constructor's last int is not
 * stored.
 */
package com.valvobex.wallpaper.icon.compose.ui.page.help;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HelpDialogComposable implements Function2 {
    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    public final int id;

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        com.valvobex.wallpaper.icon.compose.ui.page.help.GuideWidgetPageKt.GuideWidgetPage(this.primaryAction, this.secondaryAction, this.id, composer, changed);
        return Unit.INSTANCE;
    }

    public HelpDialogComposable(Function0 function0, Function0 function02, int n, int n2) {
        this.primaryAction = function0;
        this.secondaryAction = function02;
        this.id = n;
    }
}
