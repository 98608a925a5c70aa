/*
 * Stateless Function0 whose invoke has no effect and returns Unit; EMPTY is the one shared
 * instance, created at class initialization.
 */
package com.valvobex.wallpaper.icon.compose.ui.widgets;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyAction implements Function0 {
    public static final EmptyAction EMPTY;

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }

    static {
        EmptyAction emptyAction;
        emptyAction = new EmptyAction();
        EMPTY = emptyAction;
    }
}
