/*
 * Maps WidgetSize ordinals to case numbers MEDIUM 1, LARGE 2, SMALL 3. This order differs from
 * WidgetSizeOrdinals, so a case number from one table means a different size in the other.
 */
package com.valvobex.wallpaper.widget.adapter;

import com.valvobex.wallpaper.widget.model.WidgetSize;

public abstract class WidgetSizeOrdinalsReordered {
    public static final int[] $SwitchMap$com$valvobex$wallpaper$widget$model$WidgetSize;

    static {
        int[] iArr = new int[WidgetSize.values().length];
        try {
            iArr[WidgetSize.MEDIUM.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[WidgetSize.LARGE.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[WidgetSize.SMALL.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$com$valvobex$wallpaper$widget$model$WidgetSize = iArr;
    }
}
