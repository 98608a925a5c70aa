/*
 * Builds and caches two OkHttp clients whose interceptors rewrite each request before
 * ServerOverride runs. The general client appends a sign query parameter and replaces User-Agent,
 * and the image client replaces User-Agent and Referer. Clients, sign and referer are created on
 * first property read and kept in nullable fields of this object. User-Agent is instead checked
 * against the current application locale on every read. One random device id per process feeds
 * both the sign and the User-Agent.
 */
package com.valvobex.wallpaper.data.source.remote

import android.content.res.Resources
import android.os.Build
import android.util.Log

import androidx.appcompat.app.AppCompatDelegate

import logging.LoggerUtils

import java.util.Locale
import java.util.UUID

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

object OkHttpClientFactory {
    /**
     * Random UUID with hyphens removed (32 hex characters), fixed for the process lifetime and
     * shared by the sign and the User-Agent.
     */
    private val duid = UUID.randomUUID().toString().replace("-", "")
    private var userAgentCache: String? = null
    private var signCache: String? = null
    private var okHttpClientCache: OkHttpClient? = null
    private var glideRefererCache: String? = null
    private var glideOkHttpClientCache: OkHttpClient? = null
    /**
     * Written only when createUserAgent substitutes the fallback country, and compared in
     * userAgent before the cached string is reused.
     */
    private var loacal: String? = null
    private var lan: String? = null

    private fun buildGlideOkHttpClient(): OkHttpClient {
        // Application interceptors run in the order added, so ServerOverride receives the request
        // after its headers have been rewritten.
        return OkHttpClient.Builder()
            .addInterceptor(GlideRequestInterceptor())
            .addInterceptor(ServerOverride)
            .build()
    }

    private fun buildOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(RequestInterceptor())
            .addInterceptor(ServerOverride)
            .build()
    }

    private fun logRequestError(message: String) {
        Log.e("Request", message)
    }


    private fun createGlideReferer(): String {
        // Reverses the package name into a host name
        var domain = "https://"
        "com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k".split(".").reversed()
            .forEachIndexed { index, element ->
                domain = if (index == 0) {
                    "$domain${element}"
                } else {
                    "$domain.${element}"
                }
            }
        return "${domain}/"
    }

    private fun createSign(): String {
        // Each label is joined directly to its value, giving app_key<key>app_version160duid<duid>,
        // and the string is passed to LoggerUtils.hash.
        val originStr = java.lang.String.format(
            Locale.ENGLISH,
            "app_key%1\$sapp_version%2\$sduid%3\$s",
            "YOUR_APP_KEY",
            "160",
            duid
        )
        return LoggerUtils.hash(originStr)
    }

    private fun createUserAgent(): String {
        // Uses the first per-app locale when one is set, otherwise the JVM default locale.
        val local = AppCompatDelegate.getApplicationLocales().get(0) ?: Locale.getDefault()
        var country = local.country
        var language = local.language
        if (!LoggerUtils.isValid(country)) {
            country = "US"
            loacal = country
        }

        if (!LoggerUtils.isValid(language)) {
            language = "en"
            lan = language
        }

        // Version is the SDK integer and Screen the system display density in dpi, for example
        // Country/US Language/en System/android Version/34 Screen/440.
        return String.format(
            Locale.US,
            "%s/%s (%s/%s) Country/%s Language/%s System/android Version/%s Screen/%s",
            "com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k",
            "160",
            duid,
            "YOUR_APP_KEY",
            country,
            language,
            Build.VERSION.SDK_INT.toString(),
            Resources.getSystem().displayMetrics.densityDpi.toString(),
        )
    }

    val glideOkHttpClient: OkHttpClient
        get() = glideOkHttpClientCache ?: run {
            val client = buildGlideOkHttpClient()
            glideOkHttpClientCache = client
            client
        }

    private val glideReferer: String
        get() = glideRefererCache ?: run {
            val referer = createGlideReferer()
            glideRefererCache = referer
            referer
        }

    val okHttpClient: OkHttpClient
        get() = okHttpClientCache ?: run {
            val client = buildOkHttpClient()
            okHttpClientCache = client
            client
        }

    val sign: String
        get() = signCache ?: run {
            val sign = createSign()
            signCache = sign
            sign
        }

    val userAgent: String
        get() {
            // Resolves country and language again on each read, with the same fallbacks as
            // createUserAgent, so a locale change can be detected.
            val local = AppCompatDelegate.getApplicationLocales().get(0) ?: Locale.getDefault()
            val country = local.country.let {
                if (LoggerUtils.isValid(it)) {
                    it
                } else {
                    "US"
                }
            }
            val language = local.language.let {
                if (LoggerUtils.isValid(it)) {
                    it
                } else {
                    "en"
                }
            }
            // Drops the cached string when the resolved values differ from the ones last recorded
            // by createUserAgent.
            if (loacal != country || lan != language) {
                userAgentCache = null
            }
            return userAgentCache ?: run {
                val userAgent = createUserAgent()
                userAgentCache = userAgent
                userAgent
            }
        }

    class GlideRequestInterceptor() : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val httpUrl = request.url
            val urlBuilder = httpUrl.newBuilder()
            val requestBuilder = request.newBuilder()

            // Removing the header first leaves exactly one User-Agent, because addHeader alone
            // would append a second value.
            requestBuilder.removeHeader("User-Agent")
            requestBuilder.addHeader("User-Agent", userAgent)

            requestBuilder.removeHeader("Referer")
            requestBuilder.addHeader("Referer", glideReferer)

            val build = requestBuilder.url(urlBuilder.build()).build()
            return chain.proceed(build)
        }
    }

    class RequestInterceptor() : Interceptor {
        /**
         * Copied from the factory on the first intercepted request and then kept for this
         * interceptor instance.
         */
        private var sign: String? = null
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val httpUrl = request.url
            sign = sign ?: OkHttpClientFactory.sign

            val urlBuilder = httpUrl.newBuilder()
            // Appends the value unencoded and leaves any sign parameter already in the URL in
            // place.
            urlBuilder.addEncodedQueryParameter("sign", sign)

            val requestBuilder = request.newBuilder()
            requestBuilder.removeHeader("User-Agent")
            requestBuilder.addHeader("User-Agent", userAgent)

            val build = requestBuilder.url(urlBuilder.build()).build()
            return chain.proceed(build)
        }
    }
}
