package com.valvobex.wallpaper.ui.subscribe;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.Flow;

/**
 * Makes the array that one combine round fills with the latest value of each source flow. Its
 * element type must match the combine step of the same variant in SubscriptionStateFlow: 1
 * (prices) takes Pair values, every other variant takes Boolean flags.
 */
public final class CombineArrayFactory implements Function0<Object[]> {
    public final Flow[] flows;
    public final int variant;

    public CombineArrayFactory(Flow[] flows, int variant) {
        this.flows = flows;
        this.variant = variant;
    }

    @Override
    public final Object[] invoke() {
        int size = this.flows.length;
        if (this.variant == 1) {
            return new Pair[size];
        }
        return new Boolean[size];
    }
}
