/*
 * Forwards a Google reward grant to AdEventListener.onAdRewarded. adType is 0 for rewarded and 1
 * for rewarded interstitial, and both values make the same call. The RewardItem's amount and type
 * are not passed on.
 */
package com.valvobex.ad.loader

import adevents.AdEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

class RewardEarnedListener(
    private val model: AdModel,
    private val listener: AdEventListener,
    private val adType: Int,
) : OnUserEarnedRewardListener {

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        when (adType) {
            0 ->{
                listener.onAdRewarded(model.oid, model.adId)
            }

            else ->{
                listener.onAdRewarded(model.oid, model.adId)
            }
        }
    }

}
