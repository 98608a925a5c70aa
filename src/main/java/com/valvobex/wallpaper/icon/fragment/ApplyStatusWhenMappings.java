/*
 * The slot at APPLYING.ordinal() holds 3, and UNLOCK, APPLY and APPLIED hold 1, 2 and 4; slots for
 * any other constant stay 0. The separate try blocks let the table finish even if one of those
 * constants is absent at runtime.
 */
package com.valvobex.wallpaper.icon.fragment;

import com.valvobex.wallpaper.icon.model.ApplyStatus;

// Ordinal lookup table for switches over ApplyStatus.
public abstract class ApplyStatusWhenMappings {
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
