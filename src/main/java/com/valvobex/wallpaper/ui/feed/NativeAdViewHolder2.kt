/*
 * Wraps a native ad card: on construction it registers the binding's text, button and image views
 * with the NativeAdView as headline, body, call-to-action and icon, so later ad binding can fill
 * them.
 */
package com.valvobex.wallpaper.ui.feed

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.u1_2
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAdView

class NativeAdViewHolder2(val binding: u1_2) : RecyclerView.ViewHolder(binding.c as CardView) {
    init {
        (binding.i as NativeAdView).apply {
            headlineView = binding.f as TextView
            bodyView = binding.e as TextView
            callToActionView = binding.d as Button
            iconView = binding.g as ImageView
        }
    }

    companion object {
        val viewType = 0
    }
}
