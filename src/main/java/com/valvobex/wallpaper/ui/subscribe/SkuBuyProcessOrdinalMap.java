/*
 * Maps each SkuBuyProcess constant's ordinal to a fixed case number: start 1, success 2, cancel 3
 * and fail 4. Switch code can then branch on numbers that do not depend on the enum's declaration
 * order.
 */
package com.valvobex.wallpaper.ui.subscribe;

import com.xm.play.billing.SkuBuyProcess;

public abstract class SkuBuyProcessOrdinalMap {
    public static final int[] $SwitchMap$com$xm$play$billing$SkuBuyProcess;

    static {
        // The array is sized to all constants, so an unlisted constant keeps 0. A constant missing
        // at run time raises NoSuchFieldError, which is caught, and its slot stays 0.
        int[] iArr = new int[SkuBuyProcess.values().length];
        try {
            iArr[SkuBuyProcess.SKU_BUY_START.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[SkuBuyProcess.SKU_BUY_SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[SkuBuyProcess.SKU_BUY_CANCEL.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[SkuBuyProcess.SKU_BUY_FAIL.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        $SwitchMap$com$xm$play$billing$SkuBuyProcess = iArr;
    }
}
