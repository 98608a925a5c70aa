package com.valvobex.wallpaper.ui.diy.action

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import bindings.DiyActionItemBinding

class DiyActionViewHolder(val binding: DiyActionItemBinding) : RecyclerView.ViewHolder(binding.rootView as CardView) {
    companion object {
        /**
         * In kind 0, any view type other than 1 builds this holder.
         */
        @JvmField
        val viewType = 0
    }
}
