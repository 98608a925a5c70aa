/*
 * Inflates a compact native ad layout by resource id, checks that five required children exist,
 * and fills the headline, body, button and icon from a Google NativeAd, with the button labelled
 * ENTER. It then passes the ad view, the ad and the container to a_2.w. The lookups follow a fixed
 * order, with missingId set to each id just before it is looked up, so the first absent child
 * stops the chain and its resource name goes into the thrown NullPointerException. Unlike the
 * Download and Install layouts, no card child is required.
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
import com.google.android.exoplayer2.text.cea.a_2
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import app.databinding.NativeAdCompactBinding
import util.ViewBindings

object EnterAdBinder : NativeAdRenderer {

    override fun render(viewGroup: ViewGroup, nativeAd: NativeAd) {
        // Each required child is looked up in turn; the first missing one is reported by its id.
        val view = LayoutInflater.from(viewGroup.context).inflate(2131558458, viewGroup, false)
        // Example: if all four asset views are present but the last image view is absent,
        // missingId holds that image's id when the chain falls through.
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
                        missingId = 2131362667
                        if ((ViewBindings.findChildViewById<View>(2131362667, view) as ImageView?) != null) {
                            // The root of the inflated layout must be a NativeAdView, or this cast
                            // throws a ClassCastException.
                            val adView = view as NativeAdView
                            NativeAdCompactBinding(adView, body, cta, headline, icon, 0)
                            adView.apply {
                                // These assignments register the asset views with the
                                // NativeAdView, so the SDK ties clicks on them to this ad.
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
                                    // The fixed label is shown only when the ad carries a call to
                                    // action; otherwise the button stays hidden.
                                    cta.text = "ENTER"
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
        // This runs only when some lookup returned null, because a successful bind returns before
        // it.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override val placement: AdPlacement get() {
        return AdLayoutVariant.Variant4
    }

    override val viewType: Int get() {
        return 0
    }
}
