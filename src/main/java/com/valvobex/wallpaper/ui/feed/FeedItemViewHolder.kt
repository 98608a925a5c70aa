/*
 * Plain feed row holder that only exposes its binding, with view type 0.
 */
package com.valvobex.wallpaper.ui.feed

import androidx.recyclerview.widget.RecyclerView
import app.databinding.FeedItemBinding

class FeedItemViewHolder(val binding: FeedItemBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val VIEW_TYPE = 0
    }
}
