/*
 * Holder for a placeholder row that only keeps its frame binding, with view type 0.
 */
package com.valvobex.wallpaper.ui.feed

import androidx.recyclerview.widget.RecyclerView
import app.databinding.FrameBinding

class PlaceholderViewHolder(val binding: FrameBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val VIEW_TYPE = 0
    }
}
