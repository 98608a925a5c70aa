package com.valvobex.wallpaper.icon.compose.ui.widgets;

import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Draws the top bar of TopAppBarTitleContent from its stored values: leading, header and trailing
 * fill the start, center and end slots on a bar of color duration (a packed Color); body is kept
 * but has no slot there.
 */
public final class WidgetContentComposable implements Function2 {
    public final androidx.compose.runtime.internal.ComposableLambda body;
    public final long duration;
    public final androidx.compose.runtime.internal.ComposableLambda header;
    public final androidx.compose.runtime.internal.ComposableLambda leading;
    public final Modifier modifier;
    public final androidx.compose.runtime.internal.ComposableLambda trailing;

    @Override
    public final Object invoke(Object object, Object object2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) object;
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(224695);
        // Swapping two lambda slots still compiles but puts content in the wrong place.
        TopAppBarTitleContentKt.TopAppBarTitleContent(this.duration, this.modifier, (Function3) this.leading, (Function3) this.header, (Function3) this.trailing).invoke(composer, changed);
        return Unit.INSTANCE;
    }

    public WidgetContentComposable(androidx.compose.runtime.internal.ComposableLambda header, Modifier q2, androidx.compose.runtime.internal.ComposableLambda body, long l2,
            androidx.compose.runtime.internal.ComposableLambda leading, androidx.compose.runtime.internal.ComposableLambda trailing, int n) {
        this.header = header;
        this.modifier = q2;
        this.body = body;
        this.duration = l2;
        this.leading = leading;
        this.trailing = trailing;
    }
}
