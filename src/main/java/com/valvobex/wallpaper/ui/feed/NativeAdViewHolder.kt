/*
 * Feed row holder that inflates a native ad layout into the row's ad slot. It wires the headline,
 * body, call-to-action and icon views to the ad view and fills them from the NativeAd. It then
 * swaps that layout in as the slot's only child. When the body or icon is missing, that view is
 * hidden.
 */
package com.valvobex.wallpaper.ui.feed

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.text.cea.a_2
import com.google.android.gms.ads.nativead.NativeAd
import app.databinding.FeedItemBinding
import app.databinding.NativeAdItemBinding as NativeAdLayoutBinding

class NativeAdViewHolder(val binding: FeedItemBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val VIEW_TYPE = 0
    }

    fun bindNativeAd(nativeAd: NativeAd) {
        val frame = binding.adLayout
        val it: NativeAdLayoutBinding = NativeAdLayoutBinding.inflate(
            LayoutInflater.from(frame.context),
            frame
        )
        // The asset views are wired before setNativeAd, so the ad view maps each asset to its
        // child view.
        it.nativeAdView.headlineView = it.titleTV
        it.nativeAdView.bodyView = it.bodyTV
        it.nativeAdView.callToActionView = it.cta
        it.nativeAdView.iconView = it.icon
        it.titleTV.text = nativeAd.headline
        // A null body hides the text view instead of leaving it blank.
        if (nativeAd.body == null) {
            it.bodyTV.visibility = View.GONE
        } else {
            a_2.u(it.bodyTV, 0, nativeAd)
        }
        it.cta.visibility = View.VISIBLE
        it.cta.text = "FIND MORE"
        val icon = nativeAd.icon
        if (icon == null) {
            it.icon.visibility = View.GONE
        } else {
            a_2.v(icon, it.icon, 0)
        }
        it.nativeAdView.setNativeAd(nativeAd)
        // Clearing first stops a rebound holder from stacking a second ad in the same slot.
        frame.removeAllViews()
        frame.addView(it.nativeAdView)
        frame.visibility = View.VISIBLE
    }
}
