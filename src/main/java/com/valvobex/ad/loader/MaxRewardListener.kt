/*
 * Relays a MAX rewarded ad's display events to AdEventListener. Display failure and hiding both
 * report onAdClosed, a display reports onAdShown and a reward reports onAdRewarded. AdModel.show
 * attaches this listener only at show time, so click and load callbacks are left empty.
 */
package com.valvobex.ad.loader

import adevents.AdEventListener
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener

class MaxRewardListener(
    private val model: AdModel,
    private val listener: AdEventListener,
) : MaxRewardedAdListener {


    override fun onAdClicked(ad: MaxAd) {

    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        listener.onAdClosed(model.oid)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        listener.onAdShown(model.oid, model.adId)
    }

    override fun onAdHidden(ad: MaxAd) {
        listener.onAdClosed(model.oid)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {

    }

    override fun onAdLoaded(ad: MaxAd) {

    }

    /**
     * The MaxReward amount and label are not forwarded; only the placement and ad id are.
     */
    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        listener.onAdRewarded(model.oid, model.adId)
    }

}
