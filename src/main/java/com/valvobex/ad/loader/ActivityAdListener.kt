/*
 * An AdMob ad listener tied to one activity and one AdLoadController. Whether the load succeeds or
 * fails, it registers the controller in ActivityAdRegistry under that activity. Impressions and
 * closes are forwarded to the controller's listener, tagged with its oid. Clicks and opens are
 * ignored.
 */
package com.valvobex.ad.loader

import android.app.Activity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

internal class ActivityAdListener(
    private val activity: Activity,
    private val adLoader: AdLoadController
) : AdListener() {

    override fun onAdLoaded() {
        ActivityAdRegistry.registerAdLoader(activity, adLoader)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        AdLoadController.reportLoadFailure(adLoader, error)
        // The controller is registered even on failure, right after the failure is reported, so a
        // failed load still gets an entry for this activity.
        ActivityAdRegistry.registerAdLoader(activity, adLoader)
    }

    override fun onAdImpression() {
        adLoader.listener.onAdImpression(adLoader.oid)
    }

    override fun onAdClicked() {}

    override fun onAdClosed() {
        adLoader.listener.onAdClosed(adLoader.oid)
    }

    override fun onAdOpened() {}

}
