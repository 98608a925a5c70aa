package com.xm.play.billing

import com.android.billingclient.api.Purchase

/**
 * Runs after [purchase] was consumed: queries the purchases again so every product's recorded
 * state follows what Play Billing now reports.
 */
class ConsumePurchaseCoroutine(val dataSource: BillingDataSource, val purchase: Purchase) {
    suspend operator fun invoke() {
        dataSource.refreshPurchases()
    }
}
