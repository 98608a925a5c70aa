package com.valvobex.wallpaper.icon.compose.ui.widgets;

public abstract class WidgetComposables {
    /**
     * Built once during class initialization around TopAppBarCenterSlot.CenterSlot, and shared
     * from then on.
     */
    public static final androidx.compose.runtime.internal.a_2 composableContent;

    static {
        TopAppBarCenterSlot topAppBarCenterSlot = TopAppBarCenterSlot.CenterSlot;
        composableContent = new androidx.compose.runtime.internal.a_2(-1095104900, topAppBarCenterSlot, false);
        new androidx.compose.runtime.internal.a_2(-1031368436, TopAppBarCenterSlot.PlainSlot, false);
    }
}
