package com.valvobex.wallpaper.ui.feed

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import card.HolderCardBinding

/**
 * Holds the card binding only. The root must be a CardView or the cast throws.
 */
class CardViewHolder(val binding: HolderCardBinding): RecyclerView.ViewHolder(binding.root as CardView) {
    companion object {
        val viewType = 0
    }
}
