package com.valvobex.wallpaper.ui.coins

import androidx.recyclerview.widget.DiffUtil

/**
 * Coins center rows: the same row kind (and, for task rows, the same title) is the same item;
 * ad rows are the same item only when they hold the same ad.
 */
object DiffCallback : DiffUtil.ItemCallback<CoinsMarker>() {
    override fun areItemsTheSame(oldItem: CoinsMarker, newItem: CoinsMarker): Boolean {
        return when {
            oldItem is NativeAdItem && newItem is NativeAdItem -> oldItem.nativeAd === newItem.nativeAd
            oldItem is CoinsManagedAdItem && newItem is CoinsManagedAdItem -> oldItem.ad === newItem.ad
            oldItem is WatchAdItem && newItem is WatchAdItem -> oldItem.title == newItem.title
            oldItem is DailyCheckInItem && newItem is DailyCheckInItem -> oldItem.title == newItem.title
            oldItem is ContinuousCheckInItem && newItem is ContinuousCheckInItem -> oldItem.title == newItem.title
            else -> oldItem === newItem
        }
    }

    override fun areContentsTheSame(oldItem: CoinsMarker, newItem: CoinsMarker): Boolean {
        return oldItem == newItem
    }
}
