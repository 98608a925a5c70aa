/*
 * Ties one purchase to the billing data source. processChildPurchase passes a billing result on to
 * ExecuteProcessChildPurchase. consumePurchase settles a consume request: it takes the purchase
 * out of the in-progress set and, on success, starts the follow-up coroutine and marks each
 * product unpurchased.
 */
package com.xm.play.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.launch

/**
 * 处理子订阅的具体逻辑，例如执行协程和确认购买等操作。
 *
 * @param dataSource 数据源对象
 * @param purchase 子订阅对象
 */
class PurchaseHandler(val dataSource: BillingDataSource, val purchase: Purchase) {

    /**
     * Same as the primary constructor, taking the arguments in the other order.
     */
    constructor(purchase: Purchase, dataSource: BillingDataSource) : this(dataSource, purchase)

    /**
     * 处理子订阅逻辑
     */
    fun processChildPurchase(billingResult: BillingResult) {
        ExecuteProcessChildPurchase.onResponse(purchase, dataSource, billingResult)
    }

    /**
     * 消耗子订阅
     *
     * @param billingResult 消耗结果
     * @param purchaseToken 被消耗购买的令牌
     */
    fun consumePurchase(billingResult: BillingResult, purchaseToken: String) {
        // 从正在消耗的购买集合中移除此购买
        dataSource.consumingPurchases.remove(purchase)
        // The purchase leaves consumingPurchases before the result is checked, so a failed consume
        // also stops counting as in progress.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // 在协程中执行消耗后的逻辑
            dataSource.scope.launch { ConsumePurchaseCoroutine(dataSource, purchase)() }
            // 将相关商品状态更新为未购买
            purchase.products.forEach {
                dataSource.setSkuState(it!!, SkuState.SKU_STATE_UN_PURCHASED)
            }
        }
    }
}
