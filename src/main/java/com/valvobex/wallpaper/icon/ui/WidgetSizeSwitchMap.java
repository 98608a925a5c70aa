/*
 * Builds, once at class load, a table from each WidgetSize ordinal to a case number: SMALL 1,
 * MEDIUM 2, LARGE 3. Any other slot stays 0, and a missing constant is skipped instead of failing.
 */
package com.valvobex.wallpaper.icon.ui;

import com.valvobex.wallpaper.widget.model.WidgetSize;

public abstract class WidgetSizeSwitchMap {
    public static final int[] $SwitchMap$com$valvobex$wallpaper$widget$model$WidgetSize;

    static {
        int[] map = new int[WidgetSize.values().length];
        try {
            map[WidgetSize.SMALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[WidgetSize.MEDIUM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[WidgetSize.LARGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$valvobex$wallpaper$widget$model$WidgetSize = map;
    }
}
