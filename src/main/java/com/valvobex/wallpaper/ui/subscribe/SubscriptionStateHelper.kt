package com.valvobex.wallpaper.ui.subscribe

import app.utils.SPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.launch

/**
 * The app-wide subscription flag. Its only source is what the billing code recorded: the
 * preference [KEY_SUBS_REMOVE_ADS], written together with [removeAdsCache] each time the combined
 * purchase state of the subscription products changes. Nothing here turns the flag on by itself.
 */
object SubscriptionStateHelper {

    const val KEY_SUBS_REMOVE_ADS = "key_subs_remove_ads"

    /**
     * Last known value of the flag; null means "read the stored preference again". MainActivity
     * clears it in onDestroy.
     */
    @Volatile
    @JvmStatic
    var removeAdsCache: Boolean? = null

    /** Set once a purchase has just succeeded, so lists drop their ad rows on the next resume. */
    @Volatile
    @JvmStatic
    var refreshInProgress: Boolean = false

    /** The running observation of the billing purchase state, cancelled by MainActivity.onDestroy. */
    @JvmStatic
    var subscriptionJob: Job? = null

    /**
     * Registered by the billing layer: one flow per subscription product, each true while that
     * product is purchased and acknowledged.
     */
    @JvmStatic
    var purchaseStates: (() -> List<Flow<Boolean>>)? = null

    /** Registered by the billing layer: asks Play Billing to query the purchases again. */
    @JvmStatic
    var purchasesRefresher: (suspend () -> Unit)? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** True when the billing code recorded an active subscription (any product removes ads). */
    @JvmStatic
    fun isRemoveAdsSubscribed(): Boolean =
        removeAdsCache ?: SPUtils.getBoolean(KEY_SUBS_REMOVE_ADS).also { removeAdsCache = it }

    /** Only one subscription flag is stored, so this is the same flag as [isRemoveAdsSubscribed]. */
    @JvmStatic
    fun isSubscribed(): Boolean = isRemoveAdsSubscribed()

    /**
     * Restarts the observation of the billing purchase state and asks billing to re-query the
     * purchases. Every emission stores whether any subscription product is purchased, in the cache
     * and in the preference. Without a registered billing source the stored value stays as it is.
     */
    @JvmStatic
    fun refreshSubscribeState() {
        val states = purchaseStates?.invoke() ?: return
        subscriptionJob?.cancel()
        if (states.isNotEmpty()) {
            subscriptionJob = scope.launch {
                combineTransform(states) { observeSubscriptionStateCombineTransform(it) }
                    .collect { observeSubscriptionStateCollector(it) }
            }
        }
        purchasesRefresher?.let { refresh -> scope.launch { refresh() } }
    }
}
