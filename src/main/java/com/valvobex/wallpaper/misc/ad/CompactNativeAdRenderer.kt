/*
 * Renders a native ad into a compact layout of AppCompat views, which are referred to here by
 * numeric resource ids. It follows the same steps as the card renderer: it looks up each required
 * view, registers the headline, body, call-to-action and icon views on the NativeAdView root,
 * fills them from the ad, then passes the root, the ad and the parent to a_2.w. Unlike that
 * renderer, it sets the body text, button label and icon drawable itself.
 */
package com.valvobex.wallpaper.misc.ad

import adrender.NativeAdRenderer
import adlayout.AdPlacement
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.exoplayer2.text.cea.a_2
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import util.ViewBindings

object CompactNativeAdRenderer : NativeAdRenderer {

    override val placement: AdPlacement
        get() = AdLayoutVariant.Variant11

    override val viewType: Int get() = 1

    override fun render(viewGroup: ViewGroup, nativeAd: NativeAd) {
        val view = LayoutInflater.from(viewGroup.context).inflate(2131558484, viewGroup, false)
        // Id of the required child view checked last; reported if it is missing
        var missingId = 2131361873
        val bodyText = ViewBindings.findChildViewById<View>(2131361873, view) as AppCompatTextView?
        if (bodyText != null) {
            // missingId is advanced before each lookup, so when a lookup fails the exception
            // reports that view's id rather than an earlier one.
            missingId = 2131361876
            val actionButton = ViewBindings.findChildViewById<View>(2131361876, view) as AppCompatButton?
            if (actionButton != null) {
                missingId = 2131361879
                val titleText = ViewBindings.findChildViewById<View>(2131361879, view) as AppCompatTextView?
                if (titleText != null) {
                    missingId = 2131361881
                    val iconImage = ViewBindings.findChildViewById<View>(2131361881, view) as AppCompatImageView?
                    if (iconImage != null) {
                        val rootView = view as NativeAdView
                        missingId = 2131362376
                        // The image view with this id must exist but is not bound to the ad. If it
                        // is absent, missingId still holds 2131362376 for the error.
                        if ((ViewBindings.findChildViewById<View>(2131362376, view) as AppCompatImageView?) != null) {
                            rootView.apply {
                                headlineView = titleText
                                bodyView = bodyText
                                callToActionView = actionButton
                                iconView = iconImage
                            }
                            titleText.text = nativeAd.headline
                            // Each optional field hides its view when null; otherwise it makes the
                            // view visible and fills it. The result therefore does not depend on
                            // the layout's default visibility.
                            if (nativeAd.body == null) {
                                bodyText.visibility = View.GONE
                            } else {
                                bodyText.visibility = View.VISIBLE
                                bodyText.text = nativeAd.body
                            }
                            if (nativeAd.callToAction == null) {
                                actionButton.visibility = View.GONE
                            } else {
                                actionButton.visibility = View.VISIBLE
                                // The button label is this fixed string, not
                                // nativeAd.callToAction.
                                actionButton.text = "OK"
                            }

                            val icon = nativeAd.icon
                            if (icon == null) {
                                iconImage.visibility = View.GONE
                            } else {
                                iconImage.setImageDrawable(icon.drawable)
                                iconImage.visibility = View.VISIBLE
                            }

                            a_2.w(rootView, nativeAd, viewGroup, rootView)
                            return
                        }
                    }
                }
            }
        }
        // This is reached only through a failed lookup, and the message names the resource of the
        // last id stored in missingId.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
