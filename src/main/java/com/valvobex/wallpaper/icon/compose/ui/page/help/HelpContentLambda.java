/*
 * Composable lambda that renders one help element, picked by selector. Selector 0 draws
 * GuideTitleText and selector 1 draws GuideFormattedText, both from id and a String content. Any
 * other value draws GuideWidgetList from a Function0 content and id. The two constructors pair
 * each selector with the matching content type.
 */
package com.valvobex.wallpaper.icon.compose.ui.page.help;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HelpContentLambda implements Function2 {
    public final Object content;
    public final int id;
    public final int selector;

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        ((Number) object2).intValue();
        // The String constructor must get 0 or 1 as its selector. Any other value falls through to
        // the GuideWidgetList call, where casting the String to Function0 throws
        // ClassCastException.
        switch (this.selector) {
            default: {
                break;
            }
            case 1: {
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                com.valvobex.wallpaper.icon.compose.ui.page.help.GuideWidgetPageKt.GuideFormattedText(this.id, (String) this.content, composer, changed);
                return Unit.INSTANCE;
            }
            case 0: {
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                com.valvobex.wallpaper.icon.compose.ui.page.help.GuideWidgetPageKt.GuideTitleText(this.id, (String) this.content, composer, changed);
                return Unit.INSTANCE;
            }
        }
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        com.valvobex.wallpaper.icon.compose.ui.page.help.GuideWidgetPageKt.GuideWidgetList((Function0) this.content, composer, changed, this.id);
        return Unit.INSTANCE;
    }

    /**
     * Always selects the widget-list branch, and n2 becomes id; n is not stored.
     */
    public HelpContentLambda(int n, int n2, Function0 function0) {
        this.selector = 2;
        this.content = function0;
        this.id = n2;
    }

    /**
     * n becomes id and n3 the selector; n2 is not stored.
     */
    public HelpContentLambda(int n, String string2, int n2, int n3) {
        this.selector = n3;
        this.id = n;
        this.content = string2;
    }
}
