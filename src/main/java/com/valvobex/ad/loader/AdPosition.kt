/*
 * Keeps a small cache of loaded ads for one placement id and tops it up through the AdMob and
 * AppLovin MAX SDKs. load takes the id group at currentIndex and works out how many more ads each
 * id's category needs. It then reuses pooled controllers from ActivityAdRegistry.adLoaders or
 * creates new ones, and starts one SDK request per controller according to its format. hasAd,
 * takeNextAd, show and showIfAvailable all prune unloaded entries from pendingAds, then hand out
 * the first fresh ad after sorting by category ascending and priority descending. load does
 * nothing while loadingAds is non-empty, and failures go to the registered listeners.
 */
package com.valvobex.ad.loader

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.ComponentActivity

import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.applovin.sdk.AppLovinSdk
import com.bumptech.glide.cachedString
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import ads.AdRegistry
import adcore.AdSlot
import tasks.RefillTask
import adcallback.AdCallback2
import adrender.NativeAdRenderer
import adhandlers.NativeAdLoadedHandler
import com.valvobex.wallpaper.misc.ad.AdId
import admodel.AdHolder
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * adIds holds groups of ids, and load only ever reads the group at currentIndex.
 */
class AdPosition(
    override val oid: String,
    val adIds: ArrayList<List<AdId>>,
    fillCount: Int,
    val refill: Boolean,
) : AdSlot(oid) {

    /**
     * Gets one entry per started request, so the same AdId can appear several times; load refuses
     * to start while this list is non-empty.
     */
    val loadingAds: ArrayList<AdId> = ArrayList()
    /**
     * Iteration works on a snapshot, so a listener that removes itself inside onAdFailed does not
     * disturb the loop in load.
     */
    val listeners = CopyOnWriteArrayList<AdCallback2>()
    val pendingAds = ArrayList<AdModel>()
    var activityRef: WeakReference<Activity>? = null
    var currentIndex = 0

    /**
     * Clamped to the range 1..5, so a requested 0 becomes 1 and a requested 8 becomes 5.
     */
    val fillCount: Int = when {
        fillCount < 1 -> 1
        fillCount > 5 -> 5
        else -> fillCount
    }

    /**
     * Duplicates are ignored, so each listener is called once per event.
     */
    override fun addListener(listener: AdCallback2) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Pruning is a side effect, so after this call pendingAds holds only loaded ads; fresh means
     * loaded and also passing isFresh.
     */
    override fun hasAd(): Boolean {
        pendingAds.removeAll { !it.isLoaded }
        for (ad in pendingAds) {
            if (ad.isFresh()) return true
        }
        return false
    }

    /**
     * Returns true only when at least one controller was gathered. It returns false for an empty
     * group, for a load already in flight, or when the first id's category is already full.
     */
    override fun load(activity: Activity): Boolean {
        val group: List<AdId>? = adIds.getOrNull(currentIndex)
        if (group.isNullOrEmpty()) {
            // Every listener is told about the failure before returning.
            listeners.forEach { it.onAdFailed(oid, "$oid has no adIds") }
            return false
        }
        if (loadingAds.isNotEmpty()) return false
        // The shortfall is judged by the first id's category: with fillCount 3 and one fresh ad of
        // that category, needToLoad is 2.
        val readyCount = countReadyAds(group[0].category)
        val needToLoad = fillCount - readyCount
        if (needToLoad > 0) {
            val controllers = mutableListOf<AdLoadController>()
            group.forEachIndexed { index, adId ->
                val isUsed = adId.unitId == cachedString
                val adType = adId.type
                if (isUsed && adType >= 10) {
                    return@forEachIndexed
                }
                // pendingAds does not change inside this loop, so remaining differs between ids
                // only by category.
                val remaining = fillCount - countReadyAds(adId.category)
                if (remaining <= 0) {
                    return@forEachIndexed
                }
                // Only the first id, and only if it is an AdMob type, requests the whole
                // shortfall. Given needToLoad 2 and group [A type 0, B type 10], A is requested
                // twice and B once, so loadingAds gains three entries.
                val requestNum = if (index == 0 && adType < 10) {
                    needToLoad
                } else {
                    1
                }
                repeat(requestNum) {
                    loadingAds.add(adId)
                    val param = AdParam(oid, adId, adType, refillTask)
                    // Reuse a pooled loader with the same parameters, if any.
                    var loader: AdLoadController? = null
                    // A matching pooled controller is taken out of its queue and marked idle so
                    // the dispatch below starts a new request on it.
                    for ((_, queue) in ActivityAdRegistry.adLoaders) {
                        loader = queue.find { it.adParam == param }
                        if (loader != null) {
                            queue.remove(loader)
                            loader.loadInProgress = false
                            break
                        }
                    }
                    val adLoadController = loader ?: AdLoadController(param)
                    controllers.add(adLoadController)
                }
            }
            controllers.forEach { controller ->
                if (controller.loadInProgress) {
                    return@forEach
                }
                controller.loadInProgress = true
                val unitId = controller.adId.unitId
                // Types below 10 are AdMob formats, 10 and above AppLovin MAX formats.
                when (controller.format) {
                    // Each AdMob full-screen format builds a fresh request and runs the
                    // controller's suspend loader on a new MainScope, passing a
                    // CompletableDeferred it can complete.
                    0 -> {
                        val request = AdRequest.Builder().build()
                        val deferred = CompletableDeferred<Unit?>()
                        MainScope().launch { controller.loadInterstitialAd(activity, request, deferred) }
                    }
                    1 -> {
                        val deferred = CompletableDeferred<Unit?>()
                        val request = AdRequest.Builder().build()
                        MainScope().launch { controller.loadRewardVideoAd(activity, request, deferred) }
                    }
                    2 -> {
                        val request = AdRequest.Builder().build()
                        val deferred = CompletableDeferred<Unit?>()
                        MainScope().launch { controller.loadAppOpenAd(activity, request, deferred) }
                    }
                    3 -> {
                        val request = AdRequest.Builder().build()
                        val deferred = CompletableDeferred<Unit?>()
                        MainScope().launch { controller.loadRewardInterstitialAd(activity, request, deferred) }
                    }
                    // The native AdLoader is built once per controller and kept in
                    // controller.adLoader, so a pooled controller reuses it. A renderer for this
                    // oid enables multiple images and sets the AdChoices placement from its
                    // viewType, otherwise 1.
                    4 -> {
                        val renderer = AdRegistry.findRenderer(controller.oid)
                        var nativeLoader = controller.adLoader
                        if (nativeLoader == null) {
                            val builder = AdLoader.Builder(activity, unitId)
                            val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
                            val nativeOptions = NativeAdOptions.Builder()
                                .setVideoOptions(videoOptions).setReturnUrlsForImageAssets(false)
                                .setMediaAspectRatio(0).setRequestMultipleImages(renderer != null)
                                .setAdChoicesPlacement(renderer?.viewType ?: 1).build()
                            builder.withNativeAdOptions(nativeOptions)
                            builder.withAdListener(ActivityAdListener(activity, controller))
                            builder.forNativeAd(NativeAdLoadedHandler(controller))
                            nativeLoader = builder.build()
                            controller.adLoader = nativeLoader
                        }
                        nativeLoader.loadAd(AdRequest.Builder().build())
                    }
                    10 -> {
                        // MAX formats report a failure through the controller instead of loading
                        // when the SDK is not yet initialized.
                        if (!AppLovinSdk.getInstance(activity.applicationContext).isInitialized) {
                            controller.reportFailure("Attempted to load ad before AppLovinSdk initialization.")
                        } else {
                            val deferred = CompletableDeferred<Unit?>()
                            val ad = MaxInterstitialAd(unitId, activity)
                            ad.setListener(MaxInterstitialListener(ad, controller, deferred))
                            MainScope().launch { controller.loadMaxInterstitialAd(ad, deferred) }
                        }
                    }
                    11 -> {
                        if (!AppLovinSdk.getInstance(activity.applicationContext).isInitialized) {
                            controller.reportFailure("Attempted to load ad before AppLovinSdk initialization.")
                        } else {
                            val deferred = CompletableDeferred<Unit?>()
                            val instance = MaxRewardedAd.getInstance(unitId, activity)
                            instance.setListener(MaxRewardedListener(deferred, instance, controller))
                            MainScope().launch { controller.loadMaxRewardVideoAd(instance, deferred) }
                        }
                    }
                    14 -> {
                        // MAX native needs a renderer placement for this oid. Its layoutId and
                        // extraViewId feed the view binder, and without one the failure is posted
                        // to the main handler.
                        val placement = AdRegistry.findRenderer(controller.oid)?.placement
                        if (placement == null) {
                            AdLoadController.mainHandler.post { controller.reportFailure("${controller.oid} has no native ad layout") }
                        } else if (!AppLovinSdk.getInstance(activity.applicationContext).isInitialized) {
                            controller.reportFailure("Attempted to load ad before AppLovinSdk initialization.")
                        } else {
                            val binder = MaxNativeAdViewBinder.Builder(placement.layoutId)
                                .setTitleTextViewId(2131361879).setBodyTextViewId(2131361873)
                                .setIconImageViewId(2131361881)
                                .setMediaContentViewGroupId(placement.extraViewId)
                                .setCallToActionButtonId(2131361876).setAdvertiserTextViewId(-1)
                                .setOptionsContentViewGroupId(-1).build()
                            val view = MaxNativeAdView(binder, activity)
                            val nativeLoader = MaxNativeAdLoader(unitId, activity)
                            nativeLoader.setNativeAdListener(NativeAdCallback(nativeLoader, controller))
                            nativeLoader.loadAd(view)
                        }
                    }
                    else -> AdLoadController.mainHandler.post { controller.reportFailure("unsupported ad type ${controller.format}") }
                }
            }
            // The activity is only held weakly, so storing it here does not keep a finished
            // activity alive.
            activityRef = WeakReference(activity)
            return controllers.isNotEmpty()
        }
        return false
    }

    /**
     * Removes and returns the best fresh ad. Given (category 1, priority 5), (1, 9) and (2, 1),
     * the order becomes (1, 9), (1, 5), (2, 1), so (1, 9) is returned.
     */
    override fun takeNextAd(): AdModel? {
        pendingAds.removeAll { !it.isLoaded }
        if (pendingAds.size > 1) {
            pendingAds.sortWith { lhs, rhs ->
                if (lhs.adId.category == rhs.adId.category) {
                    rhs.adId.priority.compareTo(lhs.adId.priority)
                } else {
                    lhs.adId.category.compareTo(rhs.adId.category)
                }
            }
        }
        // The chosen ad is removed so it can't be handed out twice; null means nothing fresh is
        // left.
        val adModel = pendingAds.firstOrNull { it.isFresh() }
        if (adModel != null) {
            pendingAds.remove(adModel)
        }
        return adModel
    }

    override fun removeListener(listener: AdCallback2) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    override fun clearListeners() {
        listeners.clear()
    }

    /**
     * hasAd prunes first, then the best fresh ad is rendered into viewGroup with refillTask so the
     * ad can trigger a refill.
     */
    override fun show(viewGroup: ViewGroup, renderer: NativeAdRenderer?): AdHolder? {
        if (hasAd()) {
            if (pendingAds.size > 1) {
                pendingAds.sortWith { lhs, rhs ->
                    if (lhs.adId.category == rhs.adId.category) {
                        rhs.adId.priority.compareTo(lhs.adId.priority)
                    } else {
                        lhs.adId.category.compareTo(rhs.adId.category)
                    }
                }
            }
            val adModel = pendingAds.firstOrNull { it.isFresh() }
            if (adModel != null) {
                pendingAds.remove(adModel)
                return adModel.render(viewGroup, renderer, this.refillTask)
            }
        }
        return null
    }

    /**
     * Refuses to show on a finishing or destroyed activity, and returns false without touching the
     * cache.
     */
    override fun showIfAvailable(activity: ComponentActivity): Boolean {
        if (activity.isFinishing || activity.isDestroyed) {
            return false
        }
        val hasAd = hasAd()
        val oid = this.oid
        if (hasAd) {
            if (pendingAds.size > 1) {
                pendingAds.sortWith { lhs, rhs ->
                    if (lhs.adId.category == rhs.adId.category) {
                        rhs.adId.priority.compareTo(lhs.adId.priority)
                    } else {
                        lhs.adId.category.compareTo(rhs.adId.category)
                    }
                }
            }
            val adModel = pendingAds.firstOrNull { it.isFresh() }
            if (adModel != null) {
                pendingAds.remove(adModel)
                // show receives refillTask so the slot can be refilled from the ad's side.
                val success = adModel.show(activity, this.refillTask)
                val adId = adModel.adId
                if (adId.type < 10) {
                    if (adId.type == 0 || adId.type == 10) {
                        val bundle = Bundle().also { it.putString("oid", oid) }
                        if (AdRegistry.appContext != null) {
                            AnalyticsLogger.logEvent("ad", "no_max_cache", bundle)
                        }
                    }
                }
                // Recording the unitId makes the next load skip MAX ids that share it.
                if (success) {
                    cachedString = adId.unitId
                }
            }
            // Returns true whenever a fresh ad was found, whatever show returned.
            return hasAd
        }
        // With nothing cached, no_cache is logged only when the first id of the first group is
        // type 0 or 10.
        val group = adIds.firstOrNull()
        if (group != null) {
            val first = group.firstOrNull()
            if (first != null) {
                if (first.type == 0 || first.type == 10) {
                    val bundle = Bundle().also { it.putString("oid", oid) }
                    if (AdRegistry.appContext != null) {
                        AnalyticsLogger.logEvent("ad", "no_cache", bundle)
                    }
                }
            }
        }
        return false
    }

    /**
     * Counts fresh ads of one category without pruning, so stale entries stay until the next
     * prune.
     */
    fun countReadyAds(category: Int): Int {
        if (pendingAds.isEmpty()) return 0
        var count = 0
        for (ad in pendingAds) {
            if (ad.isFresh() && ad.adId.category == category) {
                count++
            }
        }
        return count
    }

    /**
     * Passed to AdParam, render and show, so loaders and ads can report back to this slot.
     */
    val refillTask: RefillTask = RefillTask(this)

    /**
     * Counts fresh ads across all categories against fillCount, unlike load, which counts per
     * category.
     */
    fun isFull(): Boolean {
        var count = 0
        if (pendingAds.isNotEmpty()) {
            for (ad in pendingAds) {
                if (ad.isFresh()) {
                    count++
                }
            }
        }
        return count >= fillCount
    }

    override fun toString(): String {
        return "AdPosition(oid='$oid', adIdGroups=$adIds, refill=$refill, fillCount=$fillCount)"
    }

}
