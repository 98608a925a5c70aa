/*
 * Creates the billing data source from the shared billing config's application, default scope and
 * public key.
 */
package com.xm.play.billing

internal object BillingDataSourceFactory : () -> BillingDataSource {
    override fun invoke(): BillingDataSource {
        return BillingDataSource(Billing.config.application,
                Billing.config.defaultScope,
                Billing.config.publicKey)
    }

}
