/*
 * Tells RecyclerView's DiffUtil how feed lists changed. Items match only when they are the same
 * instance, and contents are compared by equals only when both items are one of three listed
 * kinds.
 */
package com.valvobex.wallpaper.data.model.diy

import androidx.recyclerview.widget.DiffUtil
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem

object DiyWallpaperDiffCallback : DiffUtil.ItemCallback<FeedItem>() {
    override fun areItemsTheSame(
        oldItem: FeedItem,
        newItem: FeedItem,
    ) = oldItem === newItem

    override fun areContentsTheSame(
        oldItem: FeedItem,
        newItem: FeedItem,
    ) = when {
        oldItem is DiyWallpaper && newItem is DiyWallpaper -> {
            oldItem == newItem
        }
        oldItem is NativeItem && newItem is NativeItem -> {
            oldItem == newItem
        }
        oldItem is MaxNativeItem && newItem is MaxNativeItem -> {
            oldItem == newItem
        }
        else -> {
            // Pairs of any other kind always count as changed, so their rows are rebound.
            false
        }
    }
}
