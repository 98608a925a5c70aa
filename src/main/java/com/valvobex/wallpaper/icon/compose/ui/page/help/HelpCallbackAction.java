/*
 * Wraps a callback as a Kotlin Function0; the constructor's second argument is the selector.
 * Selectors 0 and 1 behave the same: a null callback does nothing, and the result is Unit. Any
 * other selector returns the pager's current page boxed as an Integer.
 */
package com.valvobex.wallpaper.icon.compose.ui.page.help;

import com.google.accompanist.pager.PagerState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Selector 0 or 1 invokes callback if it is set. Any other selector casts callback to PagerState
 * and returns its current page.
 */
public final class HelpCallbackAction implements Function0 {
    public HelpCallbackAction(Object obj, int i) {
        this.selector = i;
        this.callback = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                Function0 function0 = (Function0) this.callback;
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            case 1:
                Function0 function02 = (Function0) this.callback;
                if (function02 != null) {
                    function02.invoke();
                }
                return Unit.INSTANCE;
            default:
                return ((PagerState) this.callback).getCurrentPage();
        }
    }

    public final int selector;
    public final Object callback;
}
