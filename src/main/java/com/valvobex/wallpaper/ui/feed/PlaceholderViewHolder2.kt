/*
 * Plain holder for an info row; it only keeps the binding for later updates.
 */
package com.valvobex.wallpaper.ui.feed

import androidx.recyclerview.widget.RecyclerView
import app.databinding.InfoBinding

class PlaceholderViewHolder2(val binding: InfoBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        val viewType = 0
    }
}
