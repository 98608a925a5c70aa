/*
 * Inflates a native ad layout by resource id, checks that six required children exist, and fills
 * the headline, body, button and icon from a Google NativeAd, with the button labelled DOWNLOAD.
 * The lookups run in a fixed order, and missingId is set to each id just before its lookup, so the
 * first absent child ends the chain and is named in the thrown NullPointerException. The card and
 * the last image view are checked for presence but never bound. The final step passes the ad view,
 * the ad and the container to a_2.w.
 */
package com.valvobex.wallpaper.misc.ad

import adlayout.AdPlacement
import adrender.NativeAdRenderer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.exoplayer2.text.cea.a_2
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import app.databinding.NativeAdBinding
import util.ViewBindings

object DownloadAdBinder : NativeAdRenderer {

    override fun render(viewGroup: ViewGroup, nativeAd: NativeAd) {
        // Each required child is looked up in turn; the first missing one is reported by its id.
        val view = LayoutInflater.from(viewGroup.context).inflate(2131558477, viewGroup, false)
        // Example: if the body and button are found but the headline is not, missingId still holds
        // the headline id when the chain falls through, so the exception names that resource.
        var missingId = 2131361873
        val body = ViewBindings.findChildViewById<View>(2131361873, view) as TextView?
        if (body != null) {
            missingId = 2131361876
            val cta = ViewBindings.findChildViewById<View>(2131361876, view) as Button?
            if (cta != null) {
                missingId = 2131361879
                val headline = ViewBindings.findChildViewById<View>(2131361879, view) as TextView?
                if (headline != null) {
                    missingId = 2131361881
                    val icon = ViewBindings.findChildViewById<View>(2131361881, view) as ImageView?
                    if (icon != null) {
                        missingId = 2131362082
                        if ((ViewBindings.findChildViewById<View>(2131362082, view) as CardView?) != null) {
                            missingId = 2131362667
                            if ((ViewBindings.findChildViewById<View>(2131362667, view) as ImageView?) != null) {
                                // The inflated root must itself be a NativeAdView; any other root
                                // type fails this cast with a ClassCastException.
                                val adView = view as NativeAdView
                                NativeAdBinding(adView, body, cta, headline, icon, 2)
                                adView.apply {
                                    // Assigning these properties registers the asset views with
                                    // the NativeAdView, so the Google Mobile Ads SDK counts clicks
                                    // on them as clicks on the ad.
                                    headlineView = headline
                                    bodyView = body
                                    callToActionView = cta
                                    iconView = icon

                                    headline.text = nativeAd.headline

                                    if (nativeAd.body == null) {
                                        body.visibility = View.GONE
                                    } else {
                                        a_2.u(body, 0, nativeAd)
                                    }

                                    if (nativeAd.callToAction == null) {
                                        cta.visibility = View.GONE
                                    } else {
                                        cta.visibility = View.VISIBLE
                                        // The label is fixed and not taken from the ad, but the
                                        // button still appears only when the ad has a call to
                                        // action.
                                        cta.text = "DOWNLOAD"
                                    }

                                    val image = nativeAd.icon
                                    if (image == null) {
                                        icon.visibility = View.GONE
                                    } else {
                                        a_2.v(image, icon, 0)
                                    }

                                    a_2.w(adView, nativeAd, viewGroup, adView)
                                }
                                return
                            }
                        }
                    }
                }
            }
        }
        // This is reached only after a failed lookup, because a complete bind returns earlier.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override val placement: AdPlacement get() {
        return AdLayoutVariant.Variant8
    }

    override val viewType: Int get() {
        return 0
    }
}
