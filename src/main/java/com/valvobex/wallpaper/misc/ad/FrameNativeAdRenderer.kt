/*
 * Fills the compact form binding from a native ad and places it in a container, reporting viewType
 * 0 for Variant7. render and renderFrameAd both inflate the binding and let nativeAdView register
 * and fill the headline, body, button and icon views and attach the ad. Each then replaces the
 * container's children with the result. renderFrameAd also takes the ad from a NativeItem and
 * unhides the frame.
 */
package com.valvobex.wallpaper.misc.ad

import adlayout.AdPlacement
import adrender.NativeAdRenderer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.exoplayer2.text.cea.a_2
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.valvobex.wallpaper.data.model.NativeItem
import app.databinding.NativeAdFormBinding

object FrameNativeAdRenderer : NativeAdRenderer {

    /** A MAX native ad of the placement is built from the same compact form layout. */
    override val placement: AdPlacement
        get() = AdLayoutVariant.Variant7

    override val viewType: Int
        get() = 0

    /**
     * Renders nativeAd into viewGroup (a placement's container) with the compact form layout, as
     * the fixed-container call below does.
     */
    override fun render(viewGroup: ViewGroup, nativeAd: NativeAd) {
        val binding = NativeAdFormBinding.inflateCompact(
            LayoutInflater.from(viewGroup.context),
            viewGroup
        )
        nativeAdView(binding, nativeAd).also {
            viewGroup.removeAllViews()
            viewGroup.addView(it)
        }
    }

    @JvmStatic
    fun renderFrameAd(viewGroup: FrameLayout, nativeItem: NativeItem) {
        val binding = NativeAdFormBinding.inflateCompact(
            LayoutInflater.from(viewGroup.context),
            viewGroup
        )
        nativeAdView(binding, nativeItem.nativeAd).also {
            viewGroup.removeAllViews()
            viewGroup.addView(it)
            // The frame is made visible only after the ad view has been added.
            viewGroup.visibility = View.VISIBLE
        }
    }

    private fun nativeAdView(binding: NativeAdFormBinding, nativeAd: NativeAd): NativeAdView {
        return with(binding) {
            rootView.apply {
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
                // The button is always shown with "APPLY", even when the ad has no call-to-action
                // text.
                actionButton.visibility = View.VISIBLE
                actionButton.text = "APPLY"

                val icon = nativeAd.icon
                if (icon == null) {
                    iconImage.visibility = View.GONE
                } else {
                    a_2.v(icon, iconImage, 0)
                }
                // setNativeAd is called after all asset views are assigned and filled, so the ad
                // is attached to the completed view.
                setNativeAd(nativeAd)
            }
        }
    }
}
