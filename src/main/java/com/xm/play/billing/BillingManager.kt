package com.xm.play.billing

/**
 * The name screens' factories use for the shared billing repository ([Billing.billingRepository]).
 */
object BillingManager {
    @JvmStatic
    fun getInstance(): BillingRepository = Billing.billingRepository
}
