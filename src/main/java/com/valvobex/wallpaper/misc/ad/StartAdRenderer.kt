/*
 * Renders a native ad with media for Variant2, reported as viewType 1, labelling the button Start.
 * It uses the same generated binding as InstallAdRenderer2 but also registers a MediaView, and
 * writes body text and icon drawable directly before calling a_2.w.
 */
package com.valvobex.wallpaper.misc.ad

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.databinding.NativeAdItemBinding as NativeAdLayoutBinding
import com.google.android.exoplayer2.text.cea.a_2
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import adlayout.AdPlacement
import adrender.NativeAdRenderer

object StartAdRenderer : NativeAdRenderer {
    override val placement: AdPlacement
        get() = AdLayoutVariant.Variant2
    override val viewType: Int
        get() = 1
    override fun render(viewGroup: ViewGroup, nativeAd: NativeAd) {
        val binding =
            NativeAdLayoutBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup)
        (binding.rootView as NativeAdView).apply {
            // The root and each child are cast to specific AppCompat or ad view types; a layout
            // using other view classes fails here with ClassCastException.
            val titleText = binding.titleText as AppCompatTextView
            headlineView = titleText
            val bodyText = binding.bodyText as AppCompatTextView
            bodyView = bodyText
            val actionButton = binding.actionButton as AppCompatButton
            callToActionView = actionButton
            val iconImage = binding.iconImage as AppCompatImageView
            iconView = iconImage
            // Only this renderer registers a mediaView.
            mediaView = binding.mediaView as MediaView
            titleText.text = nativeAd.headline
            // Body and icon are either shown with the ad's value or set GONE.
            if (nativeAd.body == null) {
                bodyText.isGone = true
            } else {
                bodyText.isVisible = true
                bodyText.text = nativeAd.body
            }
            if (nativeAd.callToAction == null) {
                actionButton.isGone = true
            } else {
                actionButton.isVisible = true
                // Fixed label; the ad's call-to-action text only decides visibility.
                actionButton.text = "Start"
            }
            val icon = nativeAd.icon
            if (icon == null) {
                iconImage.isGone = true
            } else {
                iconImage.setImageDrawable(icon.drawable)
                iconImage.isVisible = true
            }
            // Called after every asset view is registered and filled.
            a_2.w(this, nativeAd, viewGroup, this)
        }
    }
}
