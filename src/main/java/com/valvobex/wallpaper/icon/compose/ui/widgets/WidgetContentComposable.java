package com.valvobex.wallpaper.icon.compose.ui.widgets;

import androidx.compose.ui.q;

import logging.LoggerUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Forwards its stored values to LoggerUtils.TopAppBar.
 */
public final class WidgetContentComposable implements Function2 {
    public final androidx.compose.runtime.internal.a_2 body;
    public final long duration;
    public final androidx.compose.runtime.internal.a_2 header;
    public final androidx.compose.runtime.internal.a_2 leading;
    public final q modifier;
    public final androidx.compose.runtime.internal.a_2 trailing;

    @Override
    public final Object invoke(Object object, Object object2) {
        androidx.compose.runtime.j_2 composer = (androidx.compose.runtime.j_2) object;
        int changed = androidx.compose.runtime.c_2.Y(224695);
        // The argument order matches the constructor: header, modifier, body, duration, leading,
        // trailing. Swapping two a_2 slots still compiles but puts content in the wrong place.
        LoggerUtils.TopAppBar(this.header, this.modifier, this.body, this.duration, this.leading, this.trailing, composer, changed);
        return Unit.INSTANCE;
    }

    public WidgetContentComposable(androidx.compose.runtime.internal.a_2 header, q q2, androidx.compose.runtime.internal.a_2 body, long l2,
            androidx.compose.runtime.internal.a_2 leading, androidx.compose.runtime.internal.a_2 trailing, int n) {
        this.header = header;
        this.modifier = q2;
        this.body = body;
        this.duration = l2;
        this.leading = leading;
        this.trailing = trailing;
    }
}
