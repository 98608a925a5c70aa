package com.valvobex.wallpaper.icon.compose.ui.widgets;

public abstract class WidgetComposables {
    /**
     * Built once during class initialization around CenterSlot, and shared
     * from then on.
     */
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl composableContent;

    static {
        CenterSlot topAppBarCenterSlot = CenterSlot.INSTANCE;
        composableContent = new androidx.compose.runtime.internal.ComposableLambdaImpl(-1095104900, false, topAppBarCenterSlot);
        new androidx.compose.runtime.internal.ComposableLambdaImpl(-1031368436, false, PlainSlot.INSTANCE);
    }
}
