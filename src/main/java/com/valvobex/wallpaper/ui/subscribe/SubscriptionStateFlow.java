/*
 * A Flow that merges several source flows into one, with the variant choosing the merge. Variant 0
 * passes Boolean arrays to the subscription-state transform, 1 passes Pair arrays to the price
 * update, and any other value passes Boolean arrays to the subscription-status update. Each
 * collect gives combineInternal the collector, the sources, an array factory built for the same
 * variant and the matching transform.
 */
package com.valvobex.wallpaper.ui.subscribe;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class SubscriptionStateFlow implements Flow {
    /**
     * Fixed at construction; it picks both the transform and the CombineArrayFactory variant,
     * which must agree on the array's element type.
     */
    public final int variant;
    public final Flow[] sources;

    public SubscriptionStateFlow(Flow[] flows, int i) {
        this.variant = i;
        this.sources = flows;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        switch (this.variant) {
            case 0: {
                Flow[] flows = this.sources;
                Object result = kotlinx.coroutines.flow.internal.CombineKt.combineInternal(collector, flows, new CombineArrayFactory(flows, 0),
                        (FlowCollector c, Object[] a, Continuation k) -> ObserveSubscriptionStateCombineTransformKt.observeSubscriptionStateCombineTransform(c, (Boolean[]) a, k), continuation);
                // combineInternal returns COROUTINE_SUSPENDED when it has to wait. That marker is
                // passed up unchanged so the caller's coroutine suspends, and Unit is returned
                // only once combining has finished.
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Flow[] flows2 = this.sources;
                Object result2 = kotlinx.coroutines.flow.internal.CombineKt.combineInternal(collector, flows2, new CombineArrayFactory(flows2, 1),
                        (FlowCollector c, Object[] a, Continuation k) -> SubscriptionViewModelUpdatePricesCombineKt.updatePricesCombine(c, (kotlin.Pair[]) a, k), continuation);
                if (result2 == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result2;
                }
                return Unit.INSTANCE;
            }
            // Every variant other than 0 and 1, negative numbers included, lands here.
            default: {
                Flow[] flows3 = this.sources;
                Object result3 = kotlinx.coroutines.flow.internal.CombineKt.combineInternal(collector, flows3, new CombineArrayFactory(flows3, 2),
                        (FlowCollector c, Object[] a, Continuation k) -> SubscriptionViewModelUpdateSubscriptionStatusCombineKt.updateSubscriptionStatusCombine(c, (Boolean[]) a, k), continuation);
                if (result3 == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result3;
                }
                return Unit.INSTANCE;
            }
        }
    }
}
