/*
 * Fills a native ad layout for the APPLY_NATIVE placement from a Google NativeAd. render inflates
 * the binding into parent, maps the asset views, then sets each field. It hides the body, action
 * and icon widgets when the ad lacks them.
 */
package com.valvobex.wallpaper.misc.ad

import adlayout.AdPlacement
import adrender.NativeAdRenderer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.exoplayer2.text.cea.a_2
import com.google.android.gms.ads.nativead.NativeAd
import app.databinding.NativeAdFormBinding

object NativeAdViewRenderer : NativeAdRenderer {

    override val viewType: Int get() = 1

    override val placement: AdPlacement get() = AdPlacements.APPLY_NATIVE

    override fun render(parent: ViewGroup, nativeAd: NativeAd) {
        val context = parent.context
        val binding = NativeAdFormBinding.inflate(LayoutInflater.from(context), parent)
        binding.run {
            val adView = root
            // The headline view is bodyText and the body view is titleText, matching the text set
            // below.
            adView.apply {
                headlineView = bodyText
                bodyView = titleText
                callToActionView = actionButton
                iconView = iconImage
            }

            bodyText.text = nativeAd.headline

            if (nativeAd.body == null) {
                titleText.visibility = View.GONE
            } else {
                a_2.u(titleText, 0, nativeAd)
            }

            // When present, the call-to-action is shown with the fixed label "Apply" rather than
            // the ad's own text.
            if (nativeAd.callToAction == null) {
                actionButton.visibility = View.GONE
            } else {
                actionButton.apply {
                    visibility = View.VISIBLE
                    text = "Apply"
                }
            }

            // A null icon hides iconImage instead of leaving an empty image.
            nativeAd.icon.let {
                if (it == null) iconImage.visibility = View.GONE else a_2.v(
                    it, iconImage, 0
                )
            }

            a_2.w(adView, nativeAd, parent, adView)
        }

    }
}
