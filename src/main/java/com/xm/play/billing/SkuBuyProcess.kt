package com.xm.play.billing

/**
 * Steps of one purchase started through [BillingDataSource.launchBillingFlow]: the flow opened,
 * then one of success (Play Billing reported the purchase), cancel (the user backed out) or fail.
 */
enum class SkuBuyProcess {
    SKU_BUY_START,
    SKU_BUY_SUCCESS,
    SKU_BUY_CANCEL,
    SKU_BUY_FAIL,
}
