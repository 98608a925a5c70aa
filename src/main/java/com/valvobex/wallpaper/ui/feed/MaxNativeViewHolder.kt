package com.valvobex.wallpaper.ui.feed

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FrameBinding

/**
 * Feed row holding a MAX native ad: the ad view is added to [adLayout], the row's inner frame.
 */
class MaxNativeViewHolder(val binding: FrameBinding) : RecyclerView.ViewHolder(binding.root) {

    /** The container the MAX ad view goes into. */
    val adLayout: FrameLayout
        get() = binding.innerFrame
}
