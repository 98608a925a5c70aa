/*
 * Holds one ad request's identity and passes its load and show outcomes to the request's listener.
 * The constructor copies oid, adId, type and listener out of the AdParam. The load callbacks in
 * this package report through reportLoaded, reportFailure or the companion's reportLoadFailure.
 */
package com.valvobex.ad.loader

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.valvobex.wallpaper.misc.ad.AdId
import adevents.AdEventListener

class AdLoadController(adParam: AdParam) {

    val adParam: AdParam

    final val oid: String
    final val adId: AdId
    final val format: Int
    final val listener: AdEventListener

    var loadInProgress = false
    var adLoader: AdLoader? = null

    companion object {

        val mainHandler = Handler(Looper.getMainLooper())

        fun reportLoadFailure(controller: AdLoadController, error: LoadAdError) {
            controller.listener.onAdLoadFailed(controller.oid, controller.adId, error.toString())
        }
    }

    init {
        this.oid = adParam.oid
        this.adId = adParam.adId
        this.format = adParam.type

        this.listener = adParam.adListener
        this.adParam = adParam
    }

    fun reportFailure(error: String) {
        listener.onAdLoadFailed(oid, adId, error)
    }

    fun reportLoaded(ad: Any) {
        // The loaded ad is wrapped with elapsedRealtime, which counts from boot and does not
        // change when the wall clock is changed.
        listener.onAdLoaded(oid, AdModel(oid, adId, ad, SystemClock.elapsedRealtime()))
    }

    override fun toString(): String {
        return adParam.toString() + " " + super.toString()
    }
}
