/*
 * Renders a native install ad, reporting viewType 1 for Variant15, with a binding built by hand.
 * render inflates a layout and looks up four required children, plus a fifth that is only checked.
 * If any lookup fails, it throws a NullPointerException naming the missing id; otherwise
 * nativeAdView registers and fills the headline, body, button and icon views. The filled view then
 * goes to a_2.w with the ad and the container.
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
import app.databinding.NativeAdCompactBinding
import adrender.NativeAdRenderer
import util.ViewBindings

object CompactInstallAdRenderer: NativeAdRenderer {

    override val viewType = 1
    override val placement = AdLayoutVariant.Variant15

    override fun render(viewGroup: ViewGroup, nativeAd: NativeAd) {
        // The layout is inflated with the container as parent but is not attached to it, so the
        // container only supplies layout parameters here.
        val view = LayoutInflater.from(viewGroup.context).inflate(2131558469, viewGroup, false)
        // Each required child is looked up in turn; the id of the first missing one is reported.
        var missingId = 2131361873
        val bodyText = ViewBindings.findChildViewById(2131361873, view) as AppCompatTextView?
        if (bodyText != null) {
            missingId = 2131361876
            val actionButton = ViewBindings.findChildViewById(2131361876, view) as AppCompatButton?
            if (actionButton != null) {
                missingId = 2131361879
                val titleText = ViewBindings.findChildViewById(2131361879, view) as AppCompatTextView?
                if (titleText != null) {
                    missingId = 2131361881
                    val iconImage = ViewBindings.findChildViewById(2131361881, view) as AppCompatImageView?
                    if (iconImage != null) {
                        // The inflated root must itself be a NativeAdView; any other root type
                        // makes this cast throw ClassCastException before the last lookup runs.
                        val rootView = view as NativeAdView
                        missingId = 2131362376
                        // This fifth child must exist but is not kept; the binding gets only the
                        // root and the four views found above.
                        if (ViewBindings.findChildViewById(2131362376, view) as AppCompatImageView? != null) {
                            val binding = NativeAdCompactBinding(rootView, bodyText, actionButton, titleText, iconImage, 1)
                            nativeAdView(binding, nativeAd).also {
                                a_2.w(it, nativeAd, viewGroup, it)
                            }
                            return
                        }
                    }
                }
            }
        }
        // This is reached only after a lookup returned null. For example, if the body and button
        // are found but the headline child is not, missingId holds the third id and the message
        // ends with its resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    private fun nativeAdView(binding: NativeAdCompactBinding, nativeAd: NativeAd): NativeAdView {
        return with(binding) {
            rootView.apply {
                // Here, unlike the form renderers, titleText carries the headline and bodyText the
                // body.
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
                    // The label is always "Install"; the ad's call-to-action text only controls
                    // whether the button appears.
                    actionButton.text = "Install"
                }

                // With no icon, iconImage keeps its layout visibility.
                nativeAd.icon?.let { iconImage.setImageDrawable(it.drawable); iconImage.visibility = View.VISIBLE }
            }
        }
    }
}
