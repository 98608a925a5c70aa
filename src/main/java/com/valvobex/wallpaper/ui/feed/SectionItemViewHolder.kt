/*
 * Binds a section title row from a SectionItem.
 */
package com.valvobex.wallpaper.ui.feed

import androidx.recyclerview.widget.RecyclerView
import com.valvobex.wallpaper.data.model.SectionItem
import app.databinding.SectionTitleBinding

class SectionItemViewHolder(val binding: SectionTitleBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(item: SectionItem) {
        binding.setSectionItem(item)
        // Applies the data binding now, before the drawable is set by hand.
        binding.executePendingBindings()
        // Uses the relative start slot, so the theme icon leads the title and flips side in
        // right-to-left layouts.
        binding.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            com.valvobex.wallpaper.R.drawable.ic_theme_title,
            0,
            0,
            0
        )
    }

    companion object {
        val viewType = 0
    }
}
