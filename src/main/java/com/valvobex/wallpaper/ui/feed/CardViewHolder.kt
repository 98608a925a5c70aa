/*
 * Holds a card row whose binding root must be a CardView; the cast throws otherwise.
 */
package com.valvobex.wallpaper.ui.feed

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import binding.CardItemBinding

class CardViewHolder(val binding: CardItemBinding): RecyclerView.ViewHolder(binding.root as CardView) {
    companion object {
        val viewType = 0
    }
}
