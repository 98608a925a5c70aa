/*
 * Builds a native ad view from a card layout: it inflates the layout, looks up the body,
 * call-to-action, headline and icon views plus a card and a cover image, and binds the ad's fields
 * into them. The four ad views are registered on the NativeAdView root before any content is
 * filled in. The method ends with a_2.w, which receives the root, the ad and the parent. If any
 * required view is absent, render throws instead of returning a partly built view.
 */
package com.valvobex.wallpaper.misc.ad

import adrender.NativeAdRenderer
import adlayout.AdPlacement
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
import com.valvobex.wallpaper.R
import util.ViewBindings

object CardNativeAdRenderer2 : NativeAdRenderer {

    override val placement: AdPlacement
        get() = AdLayoutVariant.Variant12

    override val viewType: Int get() = 0

    override fun render(viewGroup: ViewGroup, nativeAd: NativeAd) {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.ad_native_card_2, viewGroup, false)
        // Id of the required child view checked last; reported if it is missing
        var missingId = R.id.ad_body
        val bodyText = ViewBindings.findChildViewById<View>(R.id.ad_body, view) as TextView?
        if (bodyText != null) {
            // Each lookup first stores its id in missingId, so a failed check falls through to the
            // throw with that id. For example, a layout without ad_headline leaves missingId at
            // R.id.ad_headline when titleText is null.
            missingId = R.id.ad_call_to_action
            val actionButton = ViewBindings.findChildViewById<View>(R.id.ad_call_to_action, view) as Button?
            if (actionButton != null) {
                missingId = R.id.ad_headline
                val titleText = ViewBindings.findChildViewById<View>(R.id.ad_headline, view) as TextView?
                if (titleText != null) {
                    missingId = R.id.ad_icon
                    val iconImage = ViewBindings.findChildViewById<View>(R.id.ad_icon, view) as ImageView?
                    if (iconImage != null) {
                        // The cast throws ClassCastException if the layout's root is not a
                        // NativeAdView.
                        val rootView = view as NativeAdView
                        missingId = R.id.card_view
                        // The card and the cover image only have to exist; neither is bound to an
                        // ad field.
                        if ((ViewBindings.findChildViewById<View>(R.id.card_view, view) as CardView?) != null) {
                            missingId = R.id.iv_ad_cover
                            if ((ViewBindings.findChildViewById<View>(R.id.iv_ad_cover, view) as ImageView?) != null) {
                                rootView.apply {
                                    headlineView = titleText
                                    bodyView = bodyText
                                    callToActionView = actionButton
                                    iconView = iconImage
                                }
                                titleText.text = nativeAd.headline
                                // A null body or call to action hides its view instead of leaving
                                // it empty.
                                if (nativeAd.body == null) {
                                    bodyText.visibility = View.GONE
                                } else {
                                    a_2.u(bodyText, 0, nativeAd)
                                }
                                if (nativeAd.callToAction == null) {
                                    actionButton.visibility = View.GONE
                                } else {
                                    actionButton.visibility = View.VISIBLE
                                }

                                val icon = nativeAd.icon
                                if (icon == null) {
                                    iconImage.visibility = View.GONE
                                } else {
                                    a_2.v(icon, iconImage, 0)
                                }

                                a_2.w(rootView, nativeAd, viewGroup, rootView)
                                return
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when one of the nested checks fails. getResourceName turns the id
        // into its package:type/name form for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
