/*
 * Tells RecyclerView's DiffUtil how to compare feed entries. Items match only by reference, and
 * contents are then compared per type.
 */
package com.valvobex.wallpaper.data.model

import androidx.recyclerview.widget.DiffUtil

import com.valvobex.wallpaper.data.model.promotion.PromotionFeed

object FeedItemDiffCallback : DiffUtil.ItemCallback<FeedItem>() {
    override fun areItemsTheSame(oldItem: FeedItem, newItem: FeedItem): Boolean {
        // Uses reference identity, so an equal but newly created item counts as a different item.
        return oldItem === newItem
    }

    override fun areContentsTheSame(oldItem: FeedItem, newItem: FeedItem): Boolean {
        // For a pair of PromotionFeeds or of NativeItemPlaceholders, the contents always count as
        // unchanged. The other types are compared with ==, and a pair of different types gives
        // false.
        return when {
            oldItem is PromotionFeed && newItem is PromotionFeed -> true
            oldItem is Wallpaper && newItem is Wallpaper -> oldItem == newItem
            oldItem is SectionItem && newItem is SectionItem -> oldItem == newItem
            oldItem is NativeItem && newItem is NativeItem -> oldItem == newItem
            oldItem is MaxNativeItem && newItem is MaxNativeItem -> oldItem == newItem
            oldItem is NativeItemPlaceholder && newItem is NativeItemPlaceholder -> true
            else -> false
        }
    }

}
