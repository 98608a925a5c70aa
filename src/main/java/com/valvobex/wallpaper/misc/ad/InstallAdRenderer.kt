/*
 * Renders a native install ad with the large install layout, reporting viewType 1 for Variant17.
 * render inflates the layout and builds its binding by hand: four children are required and kept,
 * and the install badge is only required to exist. If any is missing, it throws a
 * NullPointerException naming that id; otherwise nativeAdView registers and fills the views, and
 * the result goes to a_2.w with the ad and the container.
 */
package com.valvobex.wallpaper.misc.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.exoplayer2.text.cea.a_2
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import app.databinding.NativeAdBinding
import adrender.NativeAdRenderer
import com.valvobex.wallpaper.R
import util.ViewBindings

object InstallAdRenderer : NativeAdRenderer {

    override val viewType = 1
    override val placement = AdLayoutVariant.Variant17

    override fun render(viewGroup: ViewGroup, nativeAd: NativeAd) {
        // The layout is inflated against the container for layout parameters but is not attached
        // to it here.
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.ad_native_install_large, viewGroup, false)
        // Each required child is looked up in turn; the id of the first missing one is reported.
        var missingId = R.id.ad_body
        val bodyText = ViewBindings.findChildViewById(R.id.ad_body, view) as AppCompatTextView?
        if (bodyText != null) {
            missingId = R.id.ad_call_to_action
            val actionButton = ViewBindings.findChildViewById(R.id.ad_call_to_action, view) as AppCompatButton?
            if (actionButton != null) {
                missingId = R.id.ad_headline
                val titleText = ViewBindings.findChildViewById(R.id.ad_headline, view) as AppCompatTextView?
                if (titleText != null) {
                    missingId = R.id.ad_icon
                    val iconImage = ViewBindings.findChildViewById(R.id.ad_icon, view) as AppCompatImageView?
                    if (iconImage != null) {
                        // The layout's root must be a NativeAdView; any other root type fails this
                        // cast with ClassCastException.
                        val rootView = view as NativeAdView
                        missingId = R.id.install_badge
                        // The badge must be present, but it is not stored; the binding holds only
                        // the root and the four views found above.
                        if (ViewBindings.findChildViewById(R.id.install_badge, view) as AppCompatImageView? != null) {
                            val binding = NativeAdBinding(rootView, bodyText, actionButton, titleText, iconImage, 1)
                            nativeAdView(binding, nativeAd).also {
                                a_2.w(it, nativeAd, viewGroup, it)
                            }
                            return
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null. For example, if ad_body and
        // ad_call_to_action are found but ad_headline is not, missingId is R.id.ad_headline and
        // the message ends with that resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    private fun nativeAdView(binding: NativeAdBinding, nativeAd: NativeAd): NativeAdView {
        return with(binding) {
            rootView.apply {
                // titleText, found as ad_headline, shows the headline, and bodyText, found as
                // ad_body, shows the body.
                headlineView = titleText
                bodyView = bodyText
                callToActionView = actionButton
                iconView = iconImage

                titleText.text = nativeAd.headline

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
                    // The label is fixed to "Install"; a null call-to-action hides the button
                    // instead.
                    actionButton.text = "Install"
                }

                // When the ad has no icon, iconImage keeps the visibility set in the layout.
                nativeAd.icon?.let { iconImage.setImageDrawable(it.drawable); iconImage.visibility = View.VISIBLE }
            }
        }
    }
}
