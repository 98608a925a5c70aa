/*
 * Wraps one loaded ad of any supported network and type, and turns it into something on screen.
 * Native-style ads go through render(), which fills a view and returns an AdHolder. Full-screen
 * Google and MAX ads go through show(), which attaches per-show callbacks and starts the ad. Those
 * callbacks report shown, closed, rewarded and paid events back through AdEventListener and
 * LoggerUtils. isFresh and isLoaded let callers decide whether a cached model is still worth
 * showing.
 */
package com.valvobex.ad.loader

import adevents.AdEventListener
import adrender.NativeAdRenderer
import admodel.AdHolder
import com.valvobex.wallpaper.misc.ad.AdId
import maxad.LoadedAd
import adholder.NativeAdHolder
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd

/**
 * loadedTime must come from SystemClock.elapsedRealtime(), because isFresh subtracts it from that
 * clock. For example, loadedTime 1,000,000 stays fresh up to and including 4,000,000, a difference
 * of 3,000,000 ms. oid names the placement: it picks the call-to-action text in render and is
 * passed to every listener event.
 */
data class AdModel(
    val oid: String,
    val adId: AdId,
    val ad: Any,
    val loadedTime: Long,
) {

    // A loaded ad stays usable for 50 minutes.
    fun isFresh(): Boolean =
        (SystemClock.elapsedRealtime() - loadedTime <= 50 * 60 * 1000)

    /** False once a MAX full-screen ad reports it can no longer be shown; other ads stay loaded. */
    val isLoaded: Boolean
        get() = when (ad) {
            is MaxInterstitialAd -> ad.isReady
            is MaxRewardedAd -> ad.isReady
            else -> true
        }

    /**
     * Returns a holder for native-style ads and null for every other ad type, which are shown
     * through show(). Only the LoadedAd path calls listener.onAdShown.
     */
    fun render(
        parent: ViewGroup,
        renderer: NativeAdRenderer?,
        listener: AdEventListener?,
    ): AdHolder? {
        // The branch is chosen by the runtime class of ad, so one model type covers native,
        // MAX-view and full-screen ads.
        when (ad) {
            is NativeAd -> {
                // When a renderer is given, it builds the view itself, and the default layout
                // below is skipped.
                if (renderer != null) {
                    renderer.render(parent, ad)
                } else {
                    // Inflating with parent but attachToRoot false gives the view the parent's
                    // layout params without adding it to the parent here.
                    val adView =
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.ad_unified_default, parent, false) as NativeAdView
                    // Registering each child view with NativeAdView tells the Google Mobile Ads
                    // SDK which view shows which asset. The casts that follow assume the layout's
                    // widget types and throw ClassCastException if those change.
                    adView.mediaView = adView.findViewById(R.id.media_view)
                    adView.headlineView = adView.findViewById(R.id.ad_headline)
                    adView.bodyView = adView.findViewById(R.id.ad_body)
                    adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
                    adView.iconView = adView.findViewById(R.id.ad_app_icon)
                    adView.priceView = adView.findViewById(R.id.ad_price)
                    adView.starRatingView = adView.findViewById(R.id.ad_stars)
                    adView.storeView = adView.findViewById(R.id.ad_store)
                    adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
                    (adView.headlineView as TextView).text = ad.headline
                    adView.mediaView?.mediaContent = ad.mediaContent

                    // A missing optional asset is made INVISIBLE, so it keeps its space in the
                    // layout.
                    if (ad.body == null) {
                        adView.bodyView?.visibility = View.INVISIBLE
                    } else {
                        adView.bodyView?.visibility = View.VISIBLE
                        (adView.bodyView as TextView).text = ad.body
                    }
                    if (ad.callToAction == null) {
                        adView.callToActionView?.visibility = View.INVISIBLE
                    } else {
                        adView.callToActionView?.visibility = View.VISIBLE
                        (adView.callToActionView as Button).text = ad.callToAction
                    }
                    // Unlike the other assets, a missing icon uses GONE and collapses its space.
                    if (ad.icon == null) {
                        adView.iconView?.visibility = View.GONE
                    } else {
                        (adView.iconView as ImageView).setImageDrawable(
                            ad.icon?.drawable
                        )
                        adView.iconView?.visibility = View.VISIBLE
                    }
                    if (ad.price == null) {
                        adView.priceView?.visibility = View.INVISIBLE
                    } else {
                        adView.priceView?.visibility = View.VISIBLE
                        (adView.priceView as TextView).text = ad.price
                    }
                    if (ad.store == null) {
                        adView.storeView?.visibility = View.INVISIBLE
                    } else {
                        adView.storeView?.visibility = View.VISIBLE
                        (adView.storeView as TextView).text = ad.store
                    }
                    // starRating is a Double, narrowed to Float for RatingBar.
                    if (ad.starRating == null) {
                        adView.starRatingView?.visibility = View.INVISIBLE
                    } else {
                        (adView.starRatingView as RatingBar).rating = ad.starRating!!.toFloat()
                        adView.starRatingView?.visibility = View.VISIBLE
                    }
                    if (ad.advertiser == null) {
                        adView.advertiserView?.visibility = View.INVISIBLE
                    } else {
                        (adView.advertiserView as TextView).text = ad.advertiser
                        adView.advertiserView?.visibility = View.VISIBLE
                    }
                    com.google.android.exoplayer2.text.cea.a_2.w(adView, ad, parent, adView)
                }
                // Both branches return the same holder, built from the raw NativeAd, oid and adId.
                return NativeAdHolder(ad, oid, adId)
            }

            is LoadedAd -> {
                // The button text depends on the placement oid; for example, "download_native"
                // gives "APPLY". An oid not listed keeps whatever text the view already had.
                when (oid) {
                    "preview_native" -> {
                        ad.adView.callToActionButton.text = "DOWNLOAD"
                    }
                    "my_preview_native" -> {
                        ad.adView.callToActionButton.text = "DOWNLOAD"
                    }
                    "download_native" -> {
                        ad.adView.callToActionButton.text = "APPLY"
                    }
                    "set_as_native" -> {
                        ad.adView.callToActionButton.text = "APPLY"
                    }
                    "wallpaper_feed_native" -> {
                        ad.adView.callToActionButton.text = "FIND MORE"
                    }
                    "SetupSuccessfullyNative" -> {
                        ad.adView.callToActionButton.text = "OK"
                    }
                    "unlock_native" -> {
                        ad.adView.callToActionButton.text = "APPLY"
                    }
                    "LanguageChoosePage" -> {
                        ad.adView.callToActionButton.text = "START"
                    }
                    "load_native" -> {
                        ad.adView.callToActionButton.text = "INSTALL"
                    }
                    "success_native" -> {
                        ad.adView.callToActionButton.text = "DONE"
                    }
                    "wallpaper_introduce_native" -> {
                        ad.adView.callToActionButton.text = "NEXT"
                    }
                    "ThemeBottomNative" -> {
                        ad.adView.callToActionButton.text = "Install"
                    }
                    "detail_bottom_native_banner" -> {
                        ad.adView.callToActionButton.text = "APPLY"
                    }
                    else -> {

                    }
                }
                // A View can have only one parent, and addView throws IllegalStateException
                // otherwise. The view is therefore detached first, so the same LoadedAd can be
                // moved into a new container.
                val view = ad.adView
                val parentI = view.parent
                if (parentI != null && parentI is ViewGroup) {
                    parentI.removeView(view)
                }
                parent.addView(view)
                view.visibility = View.VISIBLE
                // The container is made visible too, in case it was hidden while no ad was loaded.
                parent.visibility = View.VISIBLE
                // Here the shown event fires as soon as the view is attached, not from an SDK
                // callback.
                listener?.onAdShown(oid, adId)
                // The LoadedAd is itself returned as the AdHolder.
                return ad
            }
            else -> {
                // Full-screen ad types have no view to render; callers get null and use show()
                // instead.
                return null
            }
        }
    }

    /**
     * Returns true once a show has been started, and false if the activity is finishing or
     * destroyed or the ad is not one of the six full-screen types.
     */
    fun show(activity: ComponentActivity, listener: AdEventListener): Boolean {
        val callback = FullScreenCallback(this, listener)
        if (!activity.isFinishing && !activity.isDestroyed) {
            when (ad) {
                is InterstitialAd -> {
                    ad.fullScreenContentCallback = callback
                    // The integer passed to AdPaidEventListener selects which cast it makes; it
                    // must match the ad type in this branch (0 interstitial, 1 rewarded, 2
                    // rewarded interstitial, 3 app open).
                    ad.onPaidEventListener = AdPaidEventListener(this, 0)
                    ad.show(activity)
                    return true
                }
                is RewardedAd -> {
                    ad.fullScreenContentCallback = callback
                    ad.onPaidEventListener = AdPaidEventListener(this, 1)
                    // The last argument to RewardEarnedListener is 0 for rewarded and 1 for
                    // rewarded interstitial.
                    ad.show(activity, RewardEarnedListener(this, listener, 0))
                    return true
                }
                is RewardedInterstitialAd -> {
                    ad.fullScreenContentCallback = callback
                    ad.onPaidEventListener = AdPaidEventListener(this, 2)
                    ad.show(activity, RewardEarnedListener(this, listener, 1))
                    return true
                }
                is AppOpenAd -> {
                    ad.fullScreenContentCallback = callback
                    ad.onPaidEventListener = AdPaidEventListener(this, 3)
                    ad.show(activity)
                    return true
                }
                is MaxInterstitialAd -> {
                    // MAX ads take their own listener types instead of the Google
                    // FullScreenCallback, and revenue goes through MaxRevenueRelay.
                    ad.setListener(MaxDisplayListener(this, listener))
                    ad.setRevenueListener(MaxRevenueRelay)
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        ad.showAd()
                        return true
                    }
                }
                is MaxRewardedAd -> {
                    ad.setListener(MaxRewardListener(this, listener))
                    ad.setRevenueListener(MaxRevenueRelay)
                    ad.showAd()
                    return true
                }

            }

        }

        // Reached for native or LoadedAd models, and whenever the activity can no longer host a
        // full-screen ad.
        return false
    }


}
