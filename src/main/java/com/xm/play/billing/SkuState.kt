package com.xm.play.billing

/**
 * Purchase state of one product as the billing data source last recorded it.
 */
enum class SkuState {
    SKU_STATE_UN_PURCHASED,
    SKU_STATE_PENDING,
    SKU_STATE_PURCHASED,
    SKU_STATE_PURCHASED_AND_ACKNOWLEDGED,
}
