package com.xm.play.billing

/**
 * Entry point of the billing layer. The app sets [config] at start-up; the data source and the
 * repository are built from it on first use and shared afterwards.
 */
object Billing {
    lateinit var config: BillingConfig

    val billingDataSource: BillingDataSource by lazy(BillingDataSourceFactory)

    val billingRepository: BillingRepository by lazy(BillingRepositoryFactory)
}
