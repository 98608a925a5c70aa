/*
 * Maps each WidgetSize ordinal to the same numbers as WidgetSizeOrdinals: SMALL 1, MEDIUM 2, LARGE
 * 3. Unlisted constants keep 0, and a constant absent at run time is skipped by catching
 * NoSuchFieldError.
 */
package com.valvobex.wallpaper.widget.adapter;

import com.valvobex.wallpaper.widget.model.WidgetSize;

public abstract class WidgetSizeOrdinalsAlt {
    public static final int[] $SwitchMap$com$valvobex$wallpaper$widget$model$WidgetSize;

    static {
        int[] iArr = new int[WidgetSize.values().length];
        try {
            iArr[WidgetSize.SMALL.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[WidgetSize.MEDIUM.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[WidgetSize.LARGE.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$com$valvobex$wallpaper$widget$model$WidgetSize = iArr;
    }
}
