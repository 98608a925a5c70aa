/*
 * Row holder over a b_2 binding; its c must be a RatioLinearLayout, or construction throws
 * ClassCastException.
 */
package com.valvobex.wallpaper.ui.diy.bg

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.b_2
import com.valvobex.view.RatioLinearLayout

class RatioBgViewHolder(val binding: b_2) : RecyclerView.ViewHolder(binding.c as RatioLinearLayout) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }
