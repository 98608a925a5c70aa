/*
 * Only UNLOCK and APPLY get case numbers, 1 and 2. Slots for every other ApplyStatus constant stay
 * 0, a number that no case here uses.
 */
package com.valvobex.wallpaper.icon.fragment;

import com.valvobex.wallpaper.icon.model.ApplyStatus;

// Ordinal lookup table for switches over ApplyStatus.
public abstract class UnlockApplySwitchMap {
    public static final int[] $SwitchMap$com$valvobex$wallpaper$icon$model$ApplyStatus;

    static {
        int[] is = new int[ApplyStatus.values().length];
        try {
            is[ApplyStatus.UNLOCK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ApplyStatus.APPLY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$valvobex$wallpaper$icon$model$ApplyStatus = is;
    }
}
