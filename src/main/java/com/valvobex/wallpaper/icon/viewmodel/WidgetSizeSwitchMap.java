/*
 * Table from WidgetSize ordinals to the switch labels 1, 2 and 3 for SMALL, MEDIUM and LARGE; any
 * other ordinal reads 0.
 */
package com.valvobex.wallpaper.icon.viewmodel;

import com.valvobex.wallpaper.widget.model.WidgetSize;

// Maps WidgetSize ordinals to switch case indices.
public abstract class WidgetSizeSwitchMap {
    public static final int[] $SwitchMap$com$valvobex$wallpaper$widget$model$WidgetSize;

    static {
        int[] mapping = new int[WidgetSize.values().length];
        // Each entry has its own try, so a size missing at run time leaves its slot at 0 while the
        // others are still filled.
        try {
            mapping[WidgetSize.SMALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[WidgetSize.MEDIUM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[WidgetSize.LARGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$valvobex$wallpaper$widget$model$WidgetSize = mapping;
    }
}
