package com.xm.play.billing

import android.app.Activity
import android.app.Application
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps one purchase state per product, fed only by the purchases Play Billing reports (queries
 * and purchase updates). Products become known when a screen registers them in [skuStateMap] or
 * when a purchase of them is reported. Registers the subscription flag's hooks in
 * [SubscriptionStateHelper], so that flag follows these recorded states only.
 *
 * [publicKey] is the app's licence key; it is kept for signature checks of purchase data.
 */
class BillingDataSource(
    application: Application,
    val scope: CoroutineScope,
    val publicKey: String,
) : PurchasesUpdatedListener, BillingClientStateListener {

    /** One-time products the app sells (none are configured; subscriptions are registered). */
    val knownInappSkus: MutableList<String> = Collections.synchronizedList(ArrayList())

    /** Subscription products seen so far: registered by screens or reported in a purchase. */
    val knownSubscriptionSkus: MutableList<String> = Collections.synchronizedList(ArrayList())

    /** Purchase state per product id. */
    val skuStateMap: MutableMap<String, MutableStateFlow<SkuState>> = ConcurrentHashMap()

    /** Product details per product id; null until Play Billing answered for the product. */
    val skuDetailsMap: MutableMap<String, MutableStateFlow<ProductDetails?>> = ConcurrentHashMap()

    /** Purchases whose consumption has been requested and not answered yet. */
    val consumingPurchases: MutableSet<Purchase> = Collections.synchronizedSet(HashSet())

    /** Steps of the purchase flows started by [launchBillingFlow]. */
    val buyProcessFlow = MutableSharedFlow<SkuBuyProcess>(extraBufferCapacity = 8)

    /** True while a purchase flow started by [launchBillingFlow] waits for Play Billing's answer. */
    @Volatile
    private var buying = false

    private val billingClient: BillingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    init {
        SubscriptionStateHelper.purchaseStates = {
            knownSubscriptionSkus.toList().map { isPurchased(it) }
        }
        SubscriptionStateHelper.purchasesRefresher = { refreshPurchases() }
        billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            scope.launch { refreshPurchases() }
            queryProductDetails()
        }
    }

    override fun onBillingServiceDisconnected() {
        // The next refresh reconnects.
    }

    /** True while [sku] is purchased and acknowledged. */
    fun isPurchased(sku: String): Flow<Boolean> =
        stateFlowOf(sku).map { it == SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED }

    /** The details of [sku] once Play Billing answered for it (null before). Registers the sku. */
    fun skuDetailsFlow(sku: String): Flow<ProductDetails?> {
        val flow = skuDetailsMap.getOrPut(sku) { MutableStateFlow(null) }
        stateFlowOf(sku)
        if (flow.value == null && billingClient.isReady) queryProductDetails()
        return flow
    }

    /**
     * Opens Play Billing's purchase sheet for [sku] (its first offer for a subscription). Fails at
     * once, without opening anything, while the product's details are unknown or billing is not
     * connected. Whether the purchase happened is reported later by [onPurchasesUpdated].
     */
    fun launchBillingFlow(activity: Activity, sku: String): Boolean {
        val details = skuDetailsMap[sku]?.value
        if (details == null || !billingClient.isReady) {
            buyProcessFlow.tryEmit(SkuBuyProcess.SKU_BUY_FAIL)
            return false
        }
        val product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        details.subscriptionOfferDetails?.firstOrNull()?.offerToken?.let { product.setOfferToken(it) }
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product.build())).build()
        buying = true
        buyProcessFlow.tryEmit(SkuBuyProcess.SKU_BUY_START)
        val result = billingClient.launchBillingFlow(activity, params)
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            buying = false
            buyProcessFlow.tryEmit(
                if (result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) SkuBuyProcess.SKU_BUY_CANCEL
                else SkuBuyProcess.SKU_BUY_FAIL
            )
            return false
        }
        return true
    }

    fun setSkuState(sku: String, state: SkuState) {
        stateFlowOf(sku).value = state
    }

    private fun stateFlowOf(sku: String): MutableStateFlow<SkuState> {
        if (sku !in knownInappSkus && sku !in knownSubscriptionSkus) knownSubscriptionSkus.add(sku)
        return skuStateMap.getOrPut(sku) { MutableStateFlow(SkuState.SKU_STATE_UN_PURCHASED) }
    }

    /** Queries the purchases of both product types again; the answers go to [processPurchaseList]. */
    suspend fun refreshPurchases() {
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
            return
        }
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
        ) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                processPurchaseList(knownSubscriptionSkus.toList(), purchases)
            }
        }
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
        ) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                processPurchaseList(knownInappSkus.toList(), purchases)
            }
        }
    }

    private fun queryProductDetails() {
        val products = skuDetailsMap.keys.map { sku ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(sku)
                .setProductType(if (sku in knownInappSkus) BillingClient.ProductType.INAPP else BillingClient.ProductType.SUBS)
                .build()
        }
        if (products.isEmpty()) return
        billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(products).build(),
        ) { result, details -> onProductDetailsResponse(result, details) }
    }

    /** Publishes each product's details; an error leaves the known details as they are. */
    fun onProductDetailsResponse(billingResult: BillingResult, productDetails: List<ProductDetails>?) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        productDetails?.forEach { details ->
            skuDetailsMap.getOrPut(details.productId) { MutableStateFlow(null) }.value = details
        }
    }

    /**
     * Records the state of every product in [purchases]. Products of [knownSkus] that no purchase
     * names are set back to un-purchased, so an expired or refunded purchase clears the flag.
     */
    fun processPurchaseList(knownSkus: List<String>?, purchases: List<Purchase>?) {
        val purchased = HashSet<String>()
        purchases?.forEach { purchase ->
            purchase.products.forEach { sku ->
                purchased.add(sku)
                val state = when (purchase.purchaseState) {
                    Purchase.PurchaseState.PENDING -> SkuState.SKU_STATE_PENDING
                    Purchase.PurchaseState.PURCHASED ->
                        if (purchase.isAcknowledged) SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
                        else SkuState.SKU_STATE_PURCHASED
                    else -> SkuState.SKU_STATE_UN_PURCHASED
                }
                setSkuState(sku, state)
            }
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                acknowledge(purchase)
            }
        }
        knownSkus?.forEach { sku ->
            if (sku !in purchased) setSkuState(sku, SkuState.SKU_STATE_UN_PURCHASED)
        }
    }

    private fun acknowledge(purchase: Purchase) {
        billingClient.acknowledgePurchase(
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build(),
        ) { result ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                purchase.products.forEach { setSkuState(it, SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED) }
            }
        }
    }

    /**
     * Purchase results from a billing flow; only an OK result with purchases records anything. The
     * outcome of a flow started by [launchBillingFlow] goes to [buyProcessFlow].
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            processPurchaseList(null, purchases)
        }
        if (!buying) return
        buying = false
        // Success only when Play Billing reported a completed purchase; a pending one reports
        // nothing yet.
        when {
            billingResult.responseCode == BillingClient.BillingResponseCode.OK -> {
                if (purchases?.any { it.purchaseState == Purchase.PurchaseState.PURCHASED } == true) {
                    buyProcessFlow.tryEmit(SkuBuyProcess.SKU_BUY_SUCCESS)
                }
            }
            billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED ->
                buyProcessFlow.tryEmit(SkuBuyProcess.SKU_BUY_CANCEL)
            else -> buyProcessFlow.tryEmit(SkuBuyProcess.SKU_BUY_FAIL)
        }
    }
}
