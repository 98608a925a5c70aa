/*
 * Renders a native ad through a generated view binding, so the headline, body, button and icon
 * come from binding properties rather than id lookups, and no missing-view exception is raised
 * here. It registers those views on the binding root and fills them from the ad, hiding a view
 * when its field is null as the other renderers do. It finishes with a_2.w.
 */
package com.valvobex.wallpaper.misc.ad

import adrender.NativeAdRenderer
import adlayout.AdPlacement
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.exoplayer2.text.cea.a_2
import com.google.android.gms.ads.nativead.NativeAd
import app.databinding.NativeAdFormBinding

object SimpleNativeAdRenderer : NativeAdRenderer {

    override val placement: AdPlacement
        get() = AdLayoutVariant.Variant7

    override val viewType: Int get() = 0

    override fun render(viewGroup: ViewGroup, nativeAd: NativeAd) {
        val binding = NativeAdFormBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup)
        binding.root.apply {
            headlineView = binding.titleText
            bodyView = binding.bodyText
            callToActionView = binding.actionButton
            iconView = binding.iconImage
        }
        binding.titleText.text = nativeAd.headline
        if (nativeAd.body == null) {
            binding.bodyText.visibility = View.GONE
        } else {
            a_2.u(binding.bodyText, 0, nativeAd)
        }
        if (nativeAd.callToAction == null) {
            binding.actionButton.visibility = View.GONE
        } else {
            binding.actionButton.visibility = View.VISIBLE
        }

        val icon = nativeAd.icon
        if (icon == null) {
            binding.iconImage.visibility = View.GONE
        } else {
            a_2.v(icon, binding.iconImage, 0)
        }

        // The binding root is passed as both the first and the last argument, as in the card
        // renderer.
        a_2.w(binding.root, nativeAd, viewGroup, binding.root)
    }
}
