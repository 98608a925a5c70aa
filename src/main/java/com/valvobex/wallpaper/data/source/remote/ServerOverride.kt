package com.valvobex.wallpaper.data.source.remote

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The setting that points the app's servers at another machine: when the system property
 * "wallpaper.server" holds an address (e.g. http://127.0.0.1:40123), every request of the app's
 * HTTP clients (the API's base URL, the time service, the image hosts) goes to that address with
 * its path and query unchanged. Unset, requests go where the code names them.
 */
object ServerOverride : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val target = System.getProperty("wallpaper.server")?.toHttpUrl() ?: return chain.proceed(chain.request())
        val request = chain.request()
        val url = request.url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
