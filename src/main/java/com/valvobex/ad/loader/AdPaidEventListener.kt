/*
 * Forwards revenue events from Google full-screen ads to LoggerUtils.paidEventListener, together
 * with the ad unit id and the mediation adapter class that served the ad. adType is fixed by
 * AdModel.show and decides which class model.ad is cast to. A mismatch between the two throws
 * ClassCastException when a paid event arrives. If no paidEventListener is set, the event is
 * dropped.
 */
package com.valvobex.ad.loader

import logging.LoggerUtils
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd

/**
 * adType: 0 interstitial, 1 rewarded, 2 rewarded interstitial, otherwise app open.
 */
class AdPaidEventListener(
    private val model: AdModel,
    private val adType: Int,
) : OnPaidEventListener {

    override fun onPaidEvent(value: AdValue) {
        when (adType) {
            0 -> {
                val id = (model.ad as InterstitialAd).adUnitId
                // mediationAdapterClassName identifies the network adapter that filled the
                // request, so revenue can be attributed per network.
                val netWork = (model.ad as InterstitialAd).responseInfo.mediationAdapterClassName
                LoggerUtils.paidEventListener?.invoke(value, id, netWork)
            }

            1 -> {
                val id = (model.ad as RewardedAd).adUnitId
                val netWork = (model.ad as RewardedAd).responseInfo.mediationAdapterClassName
                LoggerUtils.paidEventListener?.invoke(value, id, netWork)
            }

            2 -> {
                val id = (model.ad as RewardedInterstitialAd).adUnitId
                val netWork = (model.ad as RewardedInterstitialAd).responseInfo.mediationAdapterClassName
                LoggerUtils.paidEventListener?.invoke(value, id, netWork)
            }

            else -> {
                val id = (model.ad as AppOpenAd).adUnitId
                val netWork = (model.ad as AppOpenAd).responseInfo.mediationAdapterClassName
                LoggerUtils.paidEventListener?.invoke(value, id, netWork)
            }
        }
    }

}
