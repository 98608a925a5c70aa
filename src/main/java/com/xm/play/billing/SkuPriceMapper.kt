/*
 * Turns product details into a pair of product id and formatted price, taken from the first
 * pricing phase of the first subscription offer. A null value emits nothing.
 */
package com.xm.play.billing

import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.flow.FlowCollector

class SkuPriceMapper(val upstream: FlowCollector<Pair<String, String>>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (value as ProductDetails?)?.let { price ->
            // 商品类型固定为 inapp，与 subs 比较
            val pair = if ("inapp" == "subs") {
                price.oneTimePurchaseOfferDetails?.formattedPrice?.let {
                    price.productId to it
                }
            } else {
                // An empty offer or phase list, or a missing price, makes the chain null. For
                // example, a first phase formatted as $4.99 on product sub_1 gives the pair sub_1
                // to $4.99.
                price.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList
                    ?.firstOrNull()?.formattedPrice?.let {
                        price.productId to it
                    }
            }
            // Only a found price reaches the collector, so products without one are skipped
            // silently.
            pair?.let {
                upstream.emit(pair)
            }
        }
    }
}
