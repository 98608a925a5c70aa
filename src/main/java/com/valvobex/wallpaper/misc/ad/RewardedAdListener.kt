/*
 * Base listener for rewarded ads. It logs show and reward events to analytics and records in
 * isRewarded whether the current showing granted a reward, for subclasses to read.
 */
package com.valvobex.wallpaper.misc.ad

import adcallback.AdCallback2
import com.valvobex.wallpaper.misc.ad.AdId
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.misc.report.ReportEvents

abstract class RewardedAdListener : AdCallback2() {

    @JvmField
    var isRewarded = false

    override fun onAdShown(oid: String, adId: AdId) {
        // The flag is reset on each show so that a reward from an earlier ad does not carry over.
        isRewarded = false
        AnalyticsLogger.logEvent(
            "ad",
            "reward_show",
            ReportEvents.buildAdBundle(oid, adId.unitId)
        )
    }

    /**
     * isRewarded stays true until the next onAdShown.
     */
    override fun onAdRewarded(oid: String, adId: AdId) {
        isRewarded = true
        AnalyticsLogger.logEvent(
            "ad",
            "rewarded",
            ReportEvents.buildAdBundle(oid, adId.unitId)
        )
    }
}
