package com.xm.play.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * Answer of Play Billing to the acknowledgement of [Purchase]: only an OK answer records its
 * products as purchased and acknowledged; any other answer leaves their recorded state.
 */
object ExecuteProcessChildPurchase {
    @JvmStatic
    fun onResponse(purchase: Purchase, dataSource: BillingDataSource, billingResult: BillingResult) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        purchase.products.forEach { sku ->
            dataSource.setSkuState(sku, SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED)
        }
    }
}
