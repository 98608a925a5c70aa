package com.valvobex.wallpaper.ui.subscribe

import android.app.Activity
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.xm.play.billing.BillingRepository
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The subscribe screen: the plans of the remote `subs_config` with their Play prices,
 * whether any configured plan is purchased (as billing recorded it), and the outcome of a purchase.
 */
class SubscriptionViewModel(
    val wallpapersRepository: DefaultWallpapersRepository,
    val billingRepository: BillingRepository,
) : ViewModel() {

    /** The active plans: first without prices, then again each time prices arrive. */
    val mutableEvent = MutableLiveData<List<Subs>>()
    val subsList: LiveData<List<Subs>> get() = mutableEvent

    /** True while at least one configured plan is purchased and acknowledged. */
    val mutableLoading = MutableLiveData<Boolean>()
    val subscribed: LiveData<Boolean> get() = mutableLoading

    /** One-shot message (a string resource) about the purchase just made, cancelled or failed. */
    val mutableBuyState = MutableLiveData<ValueHolder<Int>>()
    val buyState: LiveData<ValueHolder<Int>> get() = mutableBuyState

    /** Where the screen was opened from and which plan is being bought, sent with buy events. */
    var analyticsParams: Bundle = Bundle()

    init {
        viewModelScope.launch { loadSubsConfigBody() }
        billingRepository.dataSource.buyProcessFlow
            .onEach { onSkuBuyProcess(it) }
            .launchIn(viewModelScope)
    }

    /** Starts Play Billing's purchase of [sku]; the outcome comes through [buyState]. */
    fun buy(activity: Activity, source: String, sku: String) {
        analyticsParams = bundleOf("source" to source, "sku" to sku)
        billingRepository.dataSource.launchBillingFlow(activity, sku)
    }
}
