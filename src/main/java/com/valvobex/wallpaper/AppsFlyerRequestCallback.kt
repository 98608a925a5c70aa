/*
 * Receives AppsFlyer request results and ignores both the success and the error callbacks.
 */
package com.valvobex.wallpaper

import com.appsflyer.attribution.AppsFlyerRequestListener

class AppsFlyerRequestCallback : AppsFlyerRequestListener {
    override fun onSuccess() {}

    override fun onError(errorCode: Int, errorDesc: String) {}
}
