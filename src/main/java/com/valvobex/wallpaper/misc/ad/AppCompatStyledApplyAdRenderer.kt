/*
 * Renders a native ad into the standard item binding, reporting viewType 1 for Variant16. render
 * inflates the binding, and nativeAdView ties the headline, body, button and icon views to the
 * NativeAdView root and sets their content. The result then goes to a_2.w along with the ad and
 * the container.
 */
package com.valvobex.wallpaper.misc.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.exoplayer2.text.cea.a_2
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import app.databinding.NativeAdItemBinding
import adrender.NativeAdRenderer

object AppCompatStyledApplyAdRenderer : NativeAdRenderer {

    override val viewType = 1
    override val placement = AdLayoutVariant.Variant16

    override fun render(viewGroup: ViewGroup, nativeAd: NativeAd) {
        val binding = NativeAdItemBinding.inflateStandard(
            LayoutInflater.from(viewGroup.context),
            viewGroup
        )
        nativeAdView(binding, nativeAd).also {
            a_2.w(it, nativeAd, viewGroup, it)
        }
    }

    private fun nativeAdView(binding: NativeAdItemBinding, nativeAd: NativeAd): NativeAdView {
        return with(binding) {
            rootView.apply {
                // The mapping is crossed by name: bodyText is registered as the headline view and
                // shows the headline, and titleText shows the body.
                headlineView = bodyText
                bodyView = titleText
                callToActionView = actionButton
                iconView = iconImage

                bodyText.text = nativeAd.headline

                if (nativeAd.body == null) {
                    titleText.visibility = View.GONE
                } else {
                    titleText.visibility = View.VISIBLE
                    titleText.text = nativeAd.body
                }

                if (nativeAd.callToAction == null) {
                    actionButton.visibility = View.GONE
                } else {
                    actionButton.visibility = View.VISIBLE
                    // The label is fixed to "Apply" whenever the ad has any call-to-action text;
                    // that text itself is never shown.
                    actionButton.text = "Apply"
                }

                // A missing icon leaves iconImage as the layout set it.
                nativeAd.icon?.let { iconImage.setImageDrawable(it.drawable); iconImage.visibility = View.VISIBLE }
            }
        }
    }
}
