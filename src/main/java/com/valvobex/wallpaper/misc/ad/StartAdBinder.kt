/*
 * Inflates a native ad layout by resource id, checks that six required children exist, and fills
 * the headline, body, button, icon and a MediaView from a Google NativeAd, with the button
 * labelled START. It then passes the ad view, the ad and the container to a_2.w. missingId is set
 * to each id before its lookup, so the first absent child ends the nested checks and its resource
 * name goes into the thrown NullPointerException. This is the only binder that registers and fills
 * a media view, and the last image view is checked for presence only.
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
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import app.databinding.NativeAdBinding
import util.ViewBindings

object StartAdBinder : NativeAdRenderer {

    override fun render(viewGroup: ViewGroup, nativeAd: NativeAd) {
        // Each required child is looked up in turn; the first missing one is reported by its id.
        val view = LayoutInflater.from(viewGroup.context).inflate(2131558459, viewGroup, false)
        // Example: if the four asset views resolve but the media child does not, missingId holds
        // the media id when control falls to the throw.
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
                        missingId = 2131361886
                        // The media child must cast to MediaView, because it is the one extra
                        // asset this binder fills.
                        val media = ViewBindings.findChildViewById<View>(2131361886, view) as MediaView?
                        if (media != null) {
                            missingId = 2131362667
                            if ((ViewBindings.findChildViewById<View>(2131362667, view) as ImageView?) != null) {
                                // The inflated root must be a NativeAdView; any other root type
                                // fails this cast with a ClassCastException.
                                val adView = view as NativeAdView
                                NativeAdBinding(adView, body, cta, headline, icon, media)
                                adView.apply {
                                    headlineView = headline
                                    bodyView = body
                                    callToActionView = cta
                                    iconView = icon
                                    // The media view is registered with the other assets so the
                                    // SDK can show the ad's main image or video in it and count
                                    // clicks on it.
                                    mediaView = media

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
                                        cta.text = "START"
                                    }

                                    // An ad without media content hides the media view; otherwise
                                    // the content is set and the view is explicitly made visible.
                                    if (nativeAd.mediaContent == null) {
                                        media.visibility = View.GONE
                                    } else {
                                        media.setMediaContent(nativeAd.mediaContent)
                                        media.visibility = View.VISIBLE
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
        // Reached only after a failed lookup, because a complete bind returns before this point.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override val placement: AdPlacement get() {
        return AdLayoutVariant.Variant5
    }

    override val viewType: Int get() {
        return 1
    }
}
