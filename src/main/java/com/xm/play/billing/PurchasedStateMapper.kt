/*
 * Emits true only for SKU_STATE_PURCHASED_AND_ACKNOWLEDGED and false for any other SkuState; a
 * value that is not a SkuState fails the cast.
 */
package com.xm.play.billing

import kotlinx.coroutines.flow.FlowCollector

class PurchasedStateMapper(val upstream: FlowCollector<Boolean>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (value as SkuState).let {
            upstream.emit(it == SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED)
        }
    }
}
