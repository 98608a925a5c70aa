/*
 * Builds, once at class load, a table from each TabType ordinal to a case number from 1 to 4.
 * Icon's slot holds 3, for example. Slots not set stay 0, and a missing constant's
 * NoSuchFieldError is swallowed so loading still succeeds.
 */
package com.valvobex.wallpaper.icon.ui;

public abstract class ThemeDetailTabSwitchMap {
    public static final int[] $SwitchMap$com$valvobex$wallpaper$icon$ui$ThemeDetailActivity$TabType;

    static {
        int[] map = new int[ThemeDetailActivity.TabType.values().length];
        try {
            map[ThemeDetailActivity.TabType.Lockscreen.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ThemeDetailActivity.TabType.Homescreen.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ThemeDetailActivity.TabType.Icon.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[ThemeDetailActivity.TabType.ChatWallpaper.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$valvobex$wallpaper$icon$ui$ThemeDetailActivity$TabType = map;
    }
}
