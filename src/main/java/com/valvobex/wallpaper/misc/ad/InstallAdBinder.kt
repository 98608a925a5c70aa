/*
 * Inflates a compact native ad layout by resource id, checks that six required children (including
 * a card) exist, and fills the headline, body, button and icon from a Google NativeAd, with the
 * button labelled INSTALL. It then passes the ad view, the ad and the container to a_2.w.
 * missingId tracks the id being looked up, so the first absent child stops the nested checks and
 * its resource name is reported in a NullPointerException. The card and the last image view are
 * only checked for presence.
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
import app.databinding.NativeAdCompactBinding
import util.ViewBindings

object InstallAdBinder : NativeAdRenderer {

    override fun render(viewGroup: ViewGroup, nativeAd: NativeAd) {
        // Each required child is looked up in turn; the first missing one is reported by its id.
        val view = LayoutInflater.from(viewGroup.context).inflate(2131558461, viewGroup, false)
        // Example: if body, button, headline and icon all resolve but the card does not, missingId
        // holds the card's id when control drops to the throw.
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
                                // The inflated root must be a NativeAdView; any other root type
                                // makes this cast throw a ClassCastException.
                                val adView = view as NativeAdView
                                NativeAdCompactBinding(adView, body, cta, headline, icon, 0)
                                adView.apply {
                                    // Registering the asset views with the NativeAdView lets the
                                    // SDK attribute clicks on them to the ad.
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

                                    // Unlike the other binders, this one makes the button visible
                                    // with its fixed label whether or not the ad supplies a call
                                    // to action.
                                    cta.visibility = View.VISIBLE
                                    cta.text = "INSTALL"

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
        // Reached only when a lookup returned null, because every required child being present
        // leads to the return above.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override val placement: AdPlacement get() {
        return AdLayoutVariant.Variant6
    }

    override val viewType: Int get() {
        return 0
    }
}
