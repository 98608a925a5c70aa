/*
 * Renders a native ad for Variant24 through a generated view binding, labelling the button
 * Install. Body text and icon drawable are written straight onto the views instead of through
 * a_2.u and a_2.v, and a_2.w is called last with the filled root.
 */
package com.valvobex.wallpaper.misc.ad

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.databinding.NativeAdItemBinding
import com.google.android.exoplayer2.text.cea.a_2
import com.google.android.gms.ads.nativead.NativeAd
import adlayout.AdPlacement
import adrender.NativeAdRenderer

object InstallAdRenderer2 : NativeAdRenderer {
    override val placement: AdPlacement
        get() = AdLayoutVariant.Variant24
    override val viewType: Int
        get() = 0
    override fun render(viewGroup: ViewGroup, nativeAd: NativeAd) {
        val binding =
            NativeAdItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup)
        // The binding's root acts as the NativeAdView that receives the asset views.
        binding.rootView.apply {
            headlineView = binding.titleText
            bodyView = binding.bodyText
            callToActionView = binding.actionButton
            iconView = binding.iconImage
            binding.titleText.text = nativeAd.headline
            // Each optional part is made visible with the ad's value, or set GONE when the ad
            // lacks it.
            if (nativeAd.body == null) {
                binding.bodyText.isGone = true
            } else {
                binding.bodyText.isVisible = true
                binding.bodyText.text = nativeAd.body
            }
            if (nativeAd.callToAction == null) {
                binding.actionButton.isGone = true
            } else {
                binding.actionButton.isVisible = true
                // Only the presence of the ad's call-to-action is used; the label is always
                // Install.
                binding.actionButton.text = "Install"
            }
            val icon = nativeAd.icon
            if (icon == null) {
                binding.iconImage.isGone = true
            } else {
                binding.iconImage.setImageDrawable(icon.drawable)
                binding.iconImage.isVisible = true
            }
            a_2.w(this, nativeAd, viewGroup, this)
        }
    }
}
