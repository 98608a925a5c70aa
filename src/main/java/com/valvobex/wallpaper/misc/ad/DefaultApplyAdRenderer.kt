/*
 * Renders a native ad into the standard form binding, reporting viewType 0 for Variant7.
 * DefaultNativeAdRenderer and FrameNativeAdRenderer report the same variant. render inflates the
 * binding, nativeAdView registers and fills the asset views, and the filled view goes to a_2.w
 * with the ad and the container.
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

object DefaultApplyAdRenderer : NativeAdRenderer {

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
                // bodyText is registered as the headline view and receives the headline; titleText
                // takes the body.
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
                    actionButton.visibility = View.VISIBLE
                    // When the ad has call-to-action text, the label is always the upper-case
                    // "APPLY".
                    actionButton.text = "APPLY"
                }

                val icon = nativeAd.icon
                // A missing icon hides the image view with GONE rather than leaving an empty slot.
                if (icon == null) {
                    iconImage.visibility = View.GONE
                } else {
                    a_2.v(icon, iconImage, 0)
                }
            }
        }
    }
}
