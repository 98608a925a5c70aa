package com.valvobex.wallpaper.misc.ad

import adapi.AdCallback2
import com.valvobex.wallpaper.misc.ad.AdId
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.misc.report.ReportEvents

abstract class RewardedAdListener : AdCallback2() {

    @JvmField
    var isRewarded = false

    /**
     * Clears the flag on every show, so a reward earned from an earlier ad never counts for this
     * one.
     */
    override fun onRewardShown(oid: String, adId: AdId) {
        isRewarded = false
        AnalyticsLogger.logEvent(
            "ad",
            "reward_show",
            ReportEvents.buildUnitBundle(oid, adId.unitId)
        )
    }

    /**
     * isRewarded stays true until the next onRewardShown.
     */
    override fun onRewarded(oid: String, adId: AdId) {
        isRewarded = true
        AnalyticsLogger.logEvent(
            "ad",
            "rewarded",
            ReportEvents.buildUnitBundle(oid, adId.unitId)
        )
    }
}
