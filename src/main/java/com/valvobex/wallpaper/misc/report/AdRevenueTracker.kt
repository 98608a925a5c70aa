/*
 * Accumulates ad revenue in USD and reports it in two streams. The first is a running total logged
 * as Total_Ads_Revenue_001 to Firebase Analytics and to the AppEventsHolder logger. The second is
 * a separate sum sent through that logger as a purchase once it reaches a remote-config threshold.
 * Both sums are held in memory and written through SPUtils after every call, so they carry over to
 * the next process.
 */
package com.valvobex.wallpaper.misc.report

import android.os.Bundle
import app.utils.SPUtils
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import java.util.Currency

object AdRevenueTracker {
    /** Remote config key of the revenue sum reported as a purchase event. */
    private const val REMOTE_CONFIG_REPORT_REVENUE_THRESHOLD = "report_revenue_threshold"

    private val currency by lazy {
        Currency.getInstance("USD")
    }
    private val revenueThreshold by lazy {
        RemoteConfigHelper.remoteConfig.getDouble(REMOTE_CONFIG_REPORT_REVENUE_THRESHOLD).toFloat()
    }
    private var totalRevenue: Float = 0f
    private var remoteRevenue: Float = 0f

    /**
     * 记录广告收入，累计达到阈值时上报
     */
    fun addAdRevenue(revenue: Double) {
        // Both sums at zero means a fresh process, so the stored sums are reloaded; the coerce
        // below turns the -1 marker into 0.
        if (remoteRevenue <= 0f && totalRevenue == 0f) {
            totalRevenue = SPUtils.getFloat("total_revenue_cache", 0f)
            remoteRevenue = SPUtils.getFloat("remote_report_revenue_cache", 0f)
        }
        var cacheTotalRevenue = totalRevenue.toDouble()
        cacheTotalRevenue += revenue
        // Example: 0.004 then 0.005 stays pending at 0.009; a further 0.002 makes 0.011, which is
        // logged and then reset to 0.
        if (cacheTotalRevenue >= 0.01) {
            val params = Bundle().apply {
                putDouble("value", cacheTotalRevenue)
                putString("currency", "USD")
            }
            FirebaseAnalyticsHolder.analytics.logEvent("Total_Ads_Revenue_001", params)
            AppEventsHolder.logger?.logEvent("Total_Ads_Revenue_001", params)
            cacheTotalRevenue = 0.0
        }

        // -1 marks that remote revenue reporting is disabled
        var cacheRemoteRevenue = -1.0
        if (revenueThreshold > 0) {
            cacheRemoteRevenue = remoteRevenue.coerceAtLeast(0f) + revenue
            // Example: threshold 0.05, pending 0.03 and revenue 0.025 give 0.055, which is
            // reported as a purchase; lazy reads the threshold only once per process.
            if (cacheRemoteRevenue >= revenueThreshold) {
                val params = Bundle().apply {
                    putDouble("value", cacheRemoteRevenue)
                    putString("currency", "USD")
                }
                AppEventsHolder.logger?.logPurchase(
                    cacheRemoteRevenue.toBigDecimal(),
                    currency,
                    params
                )
                cacheRemoteRevenue = 0.0
            }
        }

        totalRevenue = cacheTotalRevenue.toFloat()
        remoteRevenue = cacheRemoteRevenue.toFloat()
        SPUtils.putFloat("total_revenue_cache", totalRevenue)
        SPUtils.putFloat("remote_report_revenue_cache", remoteRevenue)

    }
}
