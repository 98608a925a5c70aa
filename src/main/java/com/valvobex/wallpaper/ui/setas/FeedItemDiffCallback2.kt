/*
 * Tells DiffUtil how to compare feed entries for SetWpSuccessAdapter's ListAdapter. Two entries
 * count as the same item only when they are the same instance. Their contents are compared by
 * equals for wallpapers, sections and native items, and count as equal for two empty, ad or
 * placeholder entries of one class. Any mixed pair is different.
 */
package com.valvobex.wallpaper.ui.setas

import androidx.recyclerview.widget.DiffUtil
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.model.NativeItem
import com.valvobex.wallpaper.data.model.NativeItemPlaceholder
import com.valvobex.wallpaper.data.model.SectionItem
import com.valvobex.wallpaper.data.model.Wallpaper

object FeedItemDiffCallback2 : DiffUtil.ItemCallback<FeedItem>() {
    override fun areContentsTheSame(oldItem: FeedItem, newItem: FeedItem): Boolean {
        if (oldItem is EmptyFeedItem && newItem is EmptyFeedItem) {
            return true
        }else if (oldItem is Wallpaper && newItem is Wallpaper) {
            return oldItem == newItem
        } else if (oldItem is SectionItem && newItem is SectionItem) {
            return oldItem == newItem
        } else if (oldItem is NativeItem && newItem is NativeItem) {
            return oldItem == newItem
        } else if (oldItem is NativeAdItem && newItem is NativeAdItem) {
            return true
        } else if (oldItem is NativeItemPlaceholder && newItem is NativeItemPlaceholder) {
            return true
        } else if (oldItem is MaxNativeAdItem && newItem is MaxNativeAdItem) {
            return true
        }
        return false
    }

    override fun areItemsTheSame(oldItem: FeedItem, newItem: FeedItem): Boolean {
        // This checks identity, not equality: a rebuilt list of equal but new objects diffs as
        // removals plus insertions, so areContentsTheSame runs only for the same instance.
        return oldItem === newItem
    }
}
