/*
 * Maps each emitted count to whether it is positive, so 0 gives false and 3 gives true; a value
 * that is not an Int fails the cast.
 */
package com.xm.play.billing

import kotlinx.coroutines.flow.FlowCollector

class PositiveCountMapper(val upstream: FlowCollector<Boolean>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (value as Int).let {
            upstream.emit(it > 0)
        }
    }
}
