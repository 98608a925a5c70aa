/*
 * Creates the billing repository on Billing's data source, using the same config default scope.
 */
package com.xm.play.billing

internal object BillingRepositoryFactory : () -> BillingRepository {
    override fun invoke(): BillingRepository {
        return BillingRepository(Billing.billingDataSource, Billing.config.defaultScope)
    }

}
