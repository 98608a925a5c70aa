/*
 * Maps UNLOCK, APPLY, APPLYING and APPLIED to case numbers 1 to 4, indexed by ordinal; any other
 * constant's slot stays 0. Each store has its own try, so a constant missing at runtime
 * (NoSuchFieldError) leaves only its slot 0 and the rest still fill.
 */
package com.valvobex.wallpaper.icon.fragment;

import com.valvobex.wallpaper.icon.model.ApplyStatus;

// Ordinal lookup table for switches over ApplyStatus.
public abstract class ApplyStatusSwitchMap {
    public static final int[] $SwitchMap$com$valvobex$wallpaper$icon$model$ApplyStatus;

    static {
        int[] is = new int[ApplyStatus.values().length];
        try {
            is[ApplyStatus.UNLOCK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ApplyStatus.APPLY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ApplyStatus.APPLYING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[ApplyStatus.APPLIED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$valvobex$wallpaper$icon$model$ApplyStatus = is;
    }
}
