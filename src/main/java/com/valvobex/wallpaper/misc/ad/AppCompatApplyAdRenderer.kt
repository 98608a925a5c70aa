/*
 * Renders a native ad into the compact item binding, reporting viewType 1 for Variant18. render
 * inflates the binding, and nativeAdView registers the headline, body, button and icon views on
 * the NativeAdView root and fills them from the ad. The filled view is then passed to a_2.w with
 * the ad and the container.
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

object AppCompatApplyAdRenderer : NativeAdRenderer {

    override val viewType = 1
    override val placement = AdLayoutVariant.Variant18

    override fun render(viewGroup: ViewGroup, nativeAd: NativeAd) {
        val binding = NativeAdItemBinding.inflateCompact(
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
                // The headline goes into bodyText and the body into titleText, and the view
                // registrations follow the same pairing.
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
                    // The label is always "Apply"; the ad's own call-to-action text only decides
                    // whether the button is shown.
                    actionButton.text = "Apply"
                }

                // With no icon, iconImage keeps the visibility the layout gives it.
                nativeAd.icon?.let { iconImage.setImageDrawable(it.drawable); iconImage.visibility = View.VISIBLE }
            }
        }
    }
}
