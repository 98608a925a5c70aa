/*
 * Turns each stage of a subscription purchase into a message for the user and an analytics event,
 * and every event carries analyticsParams. Start only logs. Cancel and fail both post msg_5, while
 * success posts sub_success and sets the shared refreshInProgress flag. Any other stage is
 * ignored.
 */
package com.valvobex.wallpaper.ui.subscribe

import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.xm.play.billing.SkuBuyProcess

internal fun SubscriptionViewModel.onSkuBuyProcess(status: SkuBuyProcess) {
    when (status) {
        SkuBuyProcess.SKU_BUY_START -> AnalyticsLogger.logEvent(
            "buy_subs",
            "start",
            analyticsParams
        )

        SkuBuyProcess.SKU_BUY_CANCEL -> {
            mutableBuyState.setValue(ValueHolder(R.string.msg_5))
            AnalyticsLogger.logEvent(
                "buy_subs",
                "cancel",
                analyticsParams
            )
        }

        SkuBuyProcess.SKU_BUY_SUCCESS -> {
            mutableBuyState.setValue(ValueHolder(R.string.sub_success))
            // A flag on the shared SubscriptionStateHelper object, so it stays set beyond this
            // view model.
            SubscriptionStateHelper.refreshInProgress = true
            AnalyticsLogger.logEvent(
                "buy_subs",
                "success",
                analyticsParams
            )
        }

        SkuBuyProcess.SKU_BUY_FAIL -> {
            mutableBuyState.setValue(ValueHolder(R.string.msg_5))
            AnalyticsLogger.logEvent(
                "buy_subs",
                "failed",
                analyticsParams
            )
        }

        else -> Unit
    }
}
