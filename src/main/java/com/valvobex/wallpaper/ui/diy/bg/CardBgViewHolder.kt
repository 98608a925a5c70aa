package com.valvobex.wallpaper.ui.diy.bg

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.valvobex.ad.loader.LoaderHelper

/**
 * binding.rootView must be a CardView, or construction throws ClassCastException.
 */
class CardBgViewHolder(val binding: LoaderHelper) : RecyclerView.ViewHolder(binding.rootView as CardView) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }
