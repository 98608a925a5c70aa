/*
 * Renders a native ad into the standard form binding, reporting viewType 0 for Variant7. render
 * inflates the binding, and nativeAdView registers the headline, body, button and icon views on
 * the NativeAdView root and fills them. The filled view is passed to a_2.w with the ad and the
 * container.
 */
package com.valvobex.wallpaper.misc.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.exoplayer2.text.cea.a_2
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import app.databinding.NativeAdFormBinding
import adrender.NativeAdRenderer

object DefaultNativeAdRenderer: NativeAdRenderer {

    override val viewType = 0
    override val placement = AdLayoutVariant.Variant7

    override fun render(viewGroup: ViewGroup, nativeAd: NativeAd) {
        val binding = NativeAdFormBinding.inflateStandard(
            LayoutInflater.from(viewGroup.context),
            viewGroup
        )
        nativeAdView(binding, nativeAd).also {
            a_2.w(it, nativeAd, viewGroup, it)
        }
    }

    private fun nativeAdView(binding: NativeAdFormBinding, nativeAd: NativeAd): NativeAdView {
        return with(binding) {
            rootView.apply {
                // The headline is shown in bodyText and the body in titleText, matching these
                // registrations.
                headlineView = bodyText
                bodyView = titleText
                callToActionView = actionButton
                iconView = iconImage

                bodyText.text = nativeAd.headline

                if (nativeAd.body == null) {
                    titleText.visibility = View.GONE
                } else {
                    a_2.u(titleText, 0, nativeAd)
                }
                if (nativeAd.callToAction == null) {
                    actionButton.visibility = View.GONE
                } else {
                    // The button becomes visible, but its label is not set here, so it shows
                    // whatever text the layout gives it.
                    actionButton.visibility = View.VISIBLE
                }

                val icon = nativeAd.icon
                if (icon == null) {
                    // A missing icon removes iconImage from the layout with GONE.
                    iconImage.visibility = View.GONE
                } else {
                    a_2.v(icon, iconImage, 0)
                }
            }
        }
    }
}
