package com.valvobex.wallpaper.ui.diy.bg

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.valvobex.ad.loader.LoaderHelper

/**
 * binding.root must be a CardView, or construction throws ClassCastException.
 */
class CardBgViewHolder(val binding: LoaderHelper) : RecyclerView.ViewHolder(binding.root as CardView) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }
