package com.xm.play.billing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps one billing flow for screens. kind 0: an Int count to "more than zero"
 * ([PositiveCountMapper]); kind 1: product details to (sku, formatted price), nothing while the
 * details are unknown ([SkuPriceMapper]); kind 2: a [SkuState] to "purchased and acknowledged"
 * ([PurchasedStateMapper]).
 */
class MappedSkuFlow(val upstream: Flow<*>, val kind: Int) : Flow<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val mapper: FlowCollector<Any?> = when (kind) {
            0 -> PositiveCountMapper(collector as FlowCollector<Boolean>)
            1 -> SkuPriceMapper(collector as FlowCollector<Pair<String, String>>)
            else -> PurchasedStateMapper(collector as FlowCollector<Boolean>)
        }
        upstream.collect { mapper.emit(it) }
    }
}
