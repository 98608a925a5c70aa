/*
 * Maps only WidgetSize.MEDIUM to case number 1. SMALL, LARGE and every other size keep 0, which
 * matches no number in this table.
 */
package com.valvobex.wallpaper.widget.adapter.battery;

import com.valvobex.wallpaper.widget.model.WidgetSize;

public abstract class BatteryWidgetSizeOrdinals {
    public static final int[] $SwitchMap$com$valvobex$wallpaper$widget$model$WidgetSize;

    static {
        int[] iArr = new int[WidgetSize.values().length];
        try {
            iArr[WidgetSize.MEDIUM.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$valvobex$wallpaper$widget$model$WidgetSize = iArr;
    }
}
