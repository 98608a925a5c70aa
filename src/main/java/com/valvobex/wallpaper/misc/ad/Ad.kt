/*
 * Starts the ad SDKs and wires ad revenue reporting. `init` launches a coroutine in
 * `AdSdkState.scope` that clears the readiness flags and initializes `AdRegistry`. On the IO
 * dispatcher it may set an AdMob test device, installs `AdHandlers.standard`, and starts Mobile
 * Ads, Audience Network and AppLovin MAX. It then registers a binder for each native placement
 * name that has none and installs two revenue hooks. Each hook adds the revenue to
 * `AdRevenueTracker` and reports it to AppsFlyer and to the app events logger through
 * `logRevenueEvent`; MAX revenue may also become a Firebase ad impression.
 */
package com.valvobex.wallpaper.misc.ad

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import com.applovin.mediation.MaxAd
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.appsflyer.AFAdRevenueData
import com.appsflyer.AppsFlyerLib
import com.appsflyer.MediationNetwork
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.firebase.analytics.FirebaseAnalytics
import com.valvobex.wallpaper.misc.report.AdRevenueTracker
import com.valvobex.wallpaper.misc.report.AppEventsHolder
import com.valvobex.wallpaper.misc.report.FirebaseAnalyticsHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ads.AdRegistry
import logging.LoggerUtils
import java.util.Locale

class Ad {

    companion object {

        /**
         * Returns at once, since all work runs in `AdSdkState.scope`. `mobileAdsReady` and
         * `consentReady` are cleared and then set again below; `appLovinReady` is cleared here but
         * not set anywhere in this file.
         */
        fun init(applicationContext: Context) {
            AdSdkState.scope.launch {
                AdSdkState.mobileAdsReady = false
                AdSdkState.consentReady = false
                AdSdkState.appLovinReady = false
                // Runs before the IO block, so the registry is initialized before its handler is
                // assigned and before any placement is registered below.
                AdRegistry.init(applicationContext)
                // `withContext` suspends until this block returns, so the registrations and hooks
                // after it run only after every SDK initialize call has been issued, though not
                // necessarily completed.
                withContext(Dispatchers.IO) {
                    val context = applicationContext
                    // Register this device as an AdMob test device when the TopActivity tool is installed
                    var deviceId: String? = null
                    // Any exception from the package check or the id lookup is swallowed, which
                    // leaves `deviceId` null so no test configuration is applied.
                    try {
                        val packageManager = context.packageManager
                        val topActivityExists =
                            com.bumptech.glide.isPackageEnabled(packageManager, "com.willme.topactivity")
                        if (topActivityExists) {
                            val androidId = Settings.Secure.getString(
                                context.contentResolver, Settings.Secure.ANDROID_ID
                            )
                            if (androidId != null) {
                                // `Locale.ENGLISH` keeps the uppercased id the same on devices
                                // whose locale maps letter case differently.
                                deviceId = LoggerUtils.hash(androidId)
                                    .uppercase(Locale.ENGLISH)
                            }
                        }
                    } catch (e: Exception) {
                    }
                    // The request configuration is replaced only when a test id was derived;
                    // otherwise the SDK keeps its default.
                    deviceId?.let {
                        MobileAds.setRequestConfiguration(
                            RequestConfiguration.Builder()
                                .setTestDeviceIds(listOf(it))
                                .build()
                        )
                    }

                    // The handler is assigned before Mobile Ads starts, so it is already in place
                    // when the initialization callback below runs.
                    AdRegistry.handler = AdHandlers.standard
                    // readyFlow becomes true only once AdSdkState.isAllReady() holds, so this
                    // callback alone does not mark the SDKs ready.
                    MobileAds.initialize(context) {
                        AdSdkState.mobileAdsReady = true
                        if (AdSdkState.isAllReady()) {
                            AdSdkState.readyFlow.value = true
                        }
                    }
                    // Audience Network is started without waiting for a callback, and
                    // `consentReady` is set right after on this same thread.
                    AudienceNetworkAds.initialize(context)
                    AdSdkState.consentReady = true

                    // Catching `Throwable` covers a missing package entry or a null `metaData`
                    // bundle. In either case the whole AppLovin step is skipped without error.
                    try {
                        val applicationInfo = context.packageManager
                            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                        // When the manifest has no `applovin.sdk.key` entry, AppLovin is not
                        // initialized by this method.
                        applicationInfo.metaData.getString("applovin.sdk.key")?.let { sdkKey ->
                            val sdkProperties = AppLovinSdkInitializationConfiguration.builder(sdkKey)
                                .setMediationProvider(AppLovinMediationProvider.MAX)
                            AppLovinSdk.getInstance(context).apply {
                                initialize(sdkProperties.build(), AppLovinInitListener())
                                settings.setVerboseLogging(false)
                                settings.setCreativeDebuggerEnabled(false)
                            }
                        }
                    } catch (ignored: Throwable) {
                    }
                }

                // Each placement name is registered only when it is absent, so a binder already
                // registered under that name is kept rather than replaced.
                if (!AdRegistry.isRegistered("download_native")) AdRegistry.register("download_native", SimpleNativeAdRenderer)
                val hasMainBottomBinder = AdRegistry.isRegistered("main_bottom_native_banner")
                if (!hasMainBottomBinder) AdRegistry.register("main_bottom_native_banner", PlainAdBinder)
                if (!AdRegistry.isRegistered("spin_page_native")) AdRegistry.register("spin_page_native", PlainAdBinder)
                if (!AdRegistry.isRegistered("theme_bottom_native_banner")) AdRegistry.register("theme_bottom_native_banner", PlainAdBinder)
                if (!AdRegistry.isRegistered("coins_center_native")) AdRegistry.register("coins_center_native", MinimalAdRenderer)
                val hasUnlockSuccessBinder = AdRegistry.isRegistered("unlock_success_page_native")
                if (!hasUnlockSuccessBinder) AdRegistry.register("unlock_success_page_native", CardMediaAdBinder)
                if (!AdRegistry.isRegistered("my_native")) AdRegistry.register("my_native", CallToActionAdBinder)
                if (!AdRegistry.isRegistered("unlock_success_page_native")) AdRegistry.register("unlock_success_page_native", CardMediaAdBinder)
                if (!AdRegistry.isRegistered("load_native")) AdRegistry.register("load_native", InstallAdBinder)

                // Both hooks forward to the `@JvmStatic` handlers below. They are assigned only
                // after the IO block has finished.
                LoggerUtils.paidEventListener = { adValue: AdValue, adUnitId: String, mediationPlatform: String? ->
                    onAdMobPaidEvent(adValue, adUnitId, mediationPlatform)
                }
                com.bumptech.glide.cachedSemanticsHolder = { ad: MaxAd -> onMaxAdRevenuePaid(ad) }
            }
        }

        /**
         * Converts AdMob's micro-unit value to currency units, then reports it three ways. A null
         * `mediationPlatform` becomes an empty string, and the ad type is sent as an empty string
         * because `AdValue` carries none.
         */
        @JvmStatic
        fun onAdMobPaidEvent(
            adValue: AdValue, adUnitId: String, mediationPlatform: String?
        ) {
            val adCurrencyCode = adValue.currencyCode
            // Dividing by a double keeps the fraction: a `valueMicros` of 1250000 gives 1.25 in
            // `adCurrencyCode`.
            val revenue = adValue.valueMicros / 1000000.0
            AdRevenueTracker.addAdRevenue(revenue)

            val sAdPlatform = "AdMob"

            AppsFlyerLib.getInstance().logAdRevenue(
                AFAdRevenueData(
                    mediationPlatform.orEmpty(),
                    MediationNetwork.GOOGLE_ADMOB,
                    adCurrencyCode,
                    revenue,
                ), mapOf("ad_unit" to adUnitId)
            )

            logRevenueEvent(
                mediationPlatform.orEmpty(),
                sAdPlatform,
                adUnitId,
                "",
                adCurrencyCode,
                revenue
            )
        }

        /**
         * MAX reports `revenue` already in currency units, so no conversion is done and the
         * currency is fixed as USD throughout. The network name, format label and placement go to
         * AppsFlyer as extra fields.
         */
        @JvmStatic
        fun onMaxAdRevenuePaid(ad: MaxAd) {
            AdRevenueTracker.addAdRevenue(ad.revenue)
            AppsFlyerLib.getInstance().logAdRevenue(
                AFAdRevenueData(
                    ad.networkName.orEmpty(),
                    MediationNetwork.APPLOVIN_MAX,
                    "USD",
                    ad.revenue,
                ),
                mapOf(
                    "ad_unit" to ad.adUnitId,
                    "ad_type" to ad.format.label,
                    "placement" to ad.placement,
                ),
            )

            val revenue = ad.revenue
            val sMediationPlatform = ad.networkName.orEmpty()
            val sAdPlatform = "AppLovin"
            val sAdType = ad.format.label

            logRevenueEvent(
                sMediationPlatform, sAdPlatform, ad.adUnitId, sAdType, "USD", revenue
            )

            val analytics = FirebaseAnalyticsHolder.analytics
            val adFormat = ad.format.label

            // AdMob-served banner/native impressions are not reported as Firebase ad impressions
            val isAdmobFormat = ad.networkName?.contains("Admob", ignoreCase = true) == true &&
                    !(adFormat?.contains("REWARDED", ignoreCase = true) == true) &&
                    !(adFormat?.contains("INTER", ignoreCase = true) == true) &&
                    !(adFormat?.contains("APPOPEN", ignoreCase = true) == true)

            // A network name containing "Admob" with format `BANNER` makes `isAdmobFormat` true,
            // so no Firebase event is logged. The same network with `REWARDED` is logged. A null
            // network name always makes `isAdmobFormat` false.
            if (!isAdmobFormat) {
                val paramsNew = Bundle().apply {
                    putString(FirebaseAnalytics.Param.AD_PLATFORM, "AppLovin")
                    putString(FirebaseAnalytics.Param.AD_SOURCE, ad.networkName)
                    putString(FirebaseAnalytics.Param.AD_FORMAT, ad.format.label)
                    putString(FirebaseAnalytics.Param.AD_UNIT_NAME, ad.adUnitId)
                    putString(FirebaseAnalytics.Param.CURRENCY, "USD")
                    putDouble(FirebaseAnalytics.Param.VALUE, ad.revenue)
                }
                analytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, paramsNew)
            }
        }

        /**
         * Sends one `AdImpression` event to the app events logger. If `AppEventsHolder.logger` is
         * still null, it returns without logging and the revenue is not queued for later.
         */
        private fun logRevenueEvent(
            mediationPlatform: String,
            platform: String,
            adUnitId: String?,
            adType: String?,
            currency: String,
            revenue: Double,
        ) {
            val logger = AppEventsHolder.logger ?: return
            val params = Bundle().apply {
                putString("fb_currency", currency)
                putString("ad_type", adType)
                putString("ad_platform", platform)
                putString("ad_unit_id", adUnitId)
                putString("ad_mediation_platform", mediationPlatform)
                putDouble("ad_revenue", revenue)
            }
            // The revenue is passed both as the event's value to sum and as the `ad_revenue`
            // parameter.
            logger.logEvent("AdImpression", revenue, params)
        }
    }
}
