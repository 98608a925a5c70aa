/*
 * Tells RecyclerView's DiffUtil how to compare feed items: identity decides whether two entries
 * are the same item, and equality decides whether it changed.
 */
package com.valvobex.wallpaper.ui.my

import androidx.recyclerview.widget.DiffUtil

import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import com.valvobex.wallpaper.data.model.Wallpaper

object FeedItemDiffCallback2 : DiffUtil.ItemCallback<FeedItem>() {
    override fun areItemsTheSame(oldItem: FeedItem, newItem: FeedItem): Boolean {
        return oldItem === newItem
    }

    /**
     * Only a Wallpaper, NativeItem or MaxNativeItem equal to one of the same kind counts as
     * unchanged; any other pairing is a change.
     */
    override fun areContentsTheSame(oldItem: FeedItem, newItem: FeedItem): Boolean {
        return (oldItem is Wallpaper && newItem is Wallpaper &&
                oldItem == newItem) ||
                (oldItem is NativeItem && newItem is NativeItem &&
                        oldItem == newItem) ||
                (oldItem is MaxNativeItem && newItem is MaxNativeItem &&
                        oldItem == newItem)
    }
}
