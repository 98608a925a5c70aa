/*
 * Once any ad loads, this callback preloads the DETAIL_ENTER_I placement and shows it over the
 * current activity while the app is in the foreground. If an ad fails, it reloads the slot whose
 * oid is detail_enter_i.
 */
package com.valvobex.wallpaper.ui.coins

import adcallback.AdCallback2
import ads.AdRegistry
import androidx.activity.ComponentActivity
import com.valvobex.wallpaper.ActivityHolder
import com.valvobex.wallpaper.misc.ad.AdPlacement

class CoinsAdAdapter: AdCallback2(){

    override fun onAdLoaded(oid: String) {
        super.onAdLoaded(oid)
        val ad = AdPlacement.DETAIL_ENTER_I
        ad.preloadAd()
        if(!ActivityHolder.isInBackground){
            val currentActivity = ActivityHolder.currentActivity()
            // Only a ComponentActivity can take the ad; any other current activity gets nothing.
            if(currentActivity is ComponentActivity){
                ad.showIfLoaded(currentActivity, false)
            }
        }
    }

    override fun onAdFailed(oid: String, errorMsg: String) {
        super.onAdFailed(oid, errorMsg)
        AdRegistry.slots.firstOrNull { it.oid == "detail_enter_i" }?.load()
    }
}
