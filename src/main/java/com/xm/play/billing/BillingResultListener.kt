/*
 * Forwards Play Billing query results to BillingDataSource, with type choosing the target. When
 * type is 2, purchase query responses are processed against the known in-app SKUs; for any other
 * type, against the known subscription SKUs. Product details go to onProductDetailsResponse
 * whatever the type.
 */
package com.xm.play.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PurchasesResponseListener

class BillingResultListener(
    val dataSource: BillingDataSource,
    val type: Int
) : PurchasesResponseListener {

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchasesList: List<Purchase>) {
        when (type) {
            2 -> {
                // Responses other than OK are dropped without any call to the data source.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    dataSource.processPurchaseList(dataSource.knownInappSkus, purchasesList)
                }
            }

            else -> {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    dataSource.processPurchaseList(dataSource.knownSubscriptionSkus, purchasesList)
                }
            }
        }
    }

    /**
     * Every type value makes the same call, passing the result and the list through unchanged.
     */
    fun handleProductDetails(billingResult: BillingResult, productDetails: ArrayList<ProductDetails>) {
        when (type) {
            0 -> {
                dataSource.onProductDetailsResponse(billingResult, productDetails)
            }

            else -> {
                dataSource.onProductDetailsResponse(billingResult, productDetails)
            }
        }
    }
}
