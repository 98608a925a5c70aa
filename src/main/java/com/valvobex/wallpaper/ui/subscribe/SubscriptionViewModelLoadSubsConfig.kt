/*
 * Loads the subscription config and publishes its active subscriptions at once through
 * mutableEvent. Then it republishes them with prices as the billing data arrives. Separately, it
 * folds the purchase state of every configured sku into one Boolean sent to mutableLoading. Both
 * flows are launched in viewModelScope, so the function returns once they start and they run until
 * that scope is cancelled.
 */
package com.valvobex.wallpaper.ui.subscribe

import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.xm.play.billing.MappedSkuFlow
import com.xm.play.billing.SkuState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Suppress("UNCHECKED_CAST")
internal suspend fun SubscriptionViewModel.loadSubsConfigBody() {
    val config = wallpapersRepository.getSubsConfig()
    // A null config or a null subs list ends the load, and nothing is published.
    val subs = config?.subs ?: return
    val activeSubs = subs.filter { it.isActive }

    mutableEvent.setValue(activeSubs)

    // Prices are only requested for the active subscriptions
    val priceFlows = activeSubs.map {
        MappedSkuFlow(billingRepository.dataSource.skuDetailsFlow(it.sku), 1) as Flow<Pair<String, String>>
    }
    // combineTransform emits only after every price flow has produced a value, and then again on
    // each later change.
    combineTransform<Pair<String, String>, ArrayList<Pair<String, String>>>(priceFlows) { updatePricesCombine(it) }
        .onEach { pricesList ->
            if (pricesList.isEmpty()) return@onEach

            // If two active subscriptions share a sku, the last one is kept.
            val subsMap = activeSubs.associateBy { it.sku }
            // Prices for skus not in the map are dropped; for example, with active skus A and B
            // and prices for A, B and C, two priced copies are published and two events are
            // logged.
            val updatedSubs = pricesList.mapNotNull { (sku, price) ->
                subsMap[sku]?.copy(price = price)?.also {
                    AnalyticsLogger.logEvent(
                        "subs_page",
                        "sku_request",
                        bundleOf(
                            "reason" to "finish",
                            "sku" to sku
                        )
                    )
                }
            }

            mutableEvent.setValue(ArrayList(updatedSubs))
        }
        .launchIn(viewModelScope)

    // The subscription status is watched for every configured sku, active or not
    val statusFlows = subs.map {
        // A sku with no state entry gets a new un-purchased state stored in the map, so this
        // lookup and later ones share the same flow.
        val stateFlow = billingRepository.dataSource.skuStateMap.getOrPut(it.sku) {
            MutableStateFlow(SkuState.SKU_STATE_UN_PURCHASED)
        }
        MappedSkuFlow(stateFlow, 2) as Flow<Boolean>
    }
    // The combined status is true as soon as any sku's mapped flow reports true.
    combineTransform<Boolean, Boolean>(statusFlows) { updateSubscriptionStatusCombine(it) }
        .onEach { status ->
            mutableLoading.setValue(status)
        }
        .launchIn(viewModelScope)
}
