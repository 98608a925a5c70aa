/*
 * Renders a native ad for Variant13 through a compact form binding, filling or hiding each asset
 * and calling a_2.w last.
 */
package com.valvobex.wallpaper.misc.ad

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.databinding.NativeAdFormBinding
import com.google.android.exoplayer2.text.cea.a_2
import com.google.android.gms.ads.nativead.NativeAd
import adlayout.AdPlacement
import adrender.NativeAdRenderer

object PlainAdRenderer : NativeAdRenderer {
    override val placement: AdPlacement
        get() = AdLayoutVariant.Variant13
    /**
     * viewType 0, the same as the Apply, CardApply and Install renderers.
     */
    override val viewType: Int
        get() = 0
    override fun render(viewGroup: ViewGroup, nativeAd: NativeAd) {
        val binding =
            NativeAdFormBinding.inflateCompact(LayoutInflater.from(viewGroup.context), viewGroup)
        binding.rootView.apply {
            // The view named bodyText carries the headline, and titleText carries the body.
            headlineView = binding.bodyText
            bodyView = binding.titleText
            callToActionView = binding.actionButton
            iconView = binding.iconImage
            binding.bodyText.text = nativeAd.headline
            if (nativeAd.body == null) {
                binding.titleText.isGone = true
            } else {
                a_2.u(binding.titleText, 0, nativeAd)
            }
            if (nativeAd.callToAction == null) {
                binding.actionButton.isGone = true
            } else {
                // The button is shown with its inflated label; the ad's call-to-action text is not
                // set.
                binding.actionButton.isVisible = true
            }
            val icon = nativeAd.icon
            // A null icon hides the image; otherwise a_2.v receives it.
            if (icon == null) {
                binding.iconImage.isGone = true
            } else {
                a_2.v(icon, binding.iconImage, 0)
            }
            a_2.w(this, nativeAd, viewGroup, this)
        }
    }
}
