/*
 * Only SMALL gets case number 1, and every other WidgetSize ordinal maps to 0. The try block
 * leaves SMALL's slot at 0 too if that constant is absent at runtime.
 */
package com.valvobex.wallpaper.icon.fragment;

import com.valvobex.wallpaper.widget.model.WidgetSize;

// Ordinal lookup table for switches over WidgetSize.
public abstract class WidgetSizeSwitchMap {
    public static final int[] $SwitchMap$com$valvobex$wallpaper$widget$model$WidgetSize;

    static {
        int[] is = new int[WidgetSize.values().length];
        try {
            is[WidgetSize.SMALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$valvobex$wallpaper$widget$model$WidgetSize = is;
    }
}
