/*
 * Feeds a RecyclerView with FeedItem values that mix theme wallpaper previews with native ad rows,
 * ad placeholders and a loading-more row. getItemViewType maps each item class to a numeric code,
 * and onCreateViewHolder builds a holder from that code. onBindViewHolder fills only wallpaper
 * previews and the two native ad kinds. Native ad layouts are attached to the destroyer passed in
 * at construction, and the static ViewBindings references are cleared once the list detaches.
 */
package com.valvobex.wallpaper.icon.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import app.base.ViewClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.d_2
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import transition.DrawableTransition
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.model.FeedItemDiffCallback
import com.valvobex.wallpaper.data.model.FeedLoadingMore
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import com.valvobex.wallpaper.data.model.NativeItemPlaceholder
import com.valvobex.wallpaper.data.model.ThemeWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.icon.viewmodel.ThemesViewModel
import com.valvobex.wallpaper.ui.diy.action.DiyActionViewHolder2
import com.valvobex.wallpaper.ui.feed.ClearingAdViewHolder
import com.valvobex.wallpaper.ui.feed.NativeAdViewHolder
import util.ViewBindings
import databinding.ThemeWallpaperBinding
import app.util3.AppUtils
import lifecycle.LifecycleDestroyer
import com.valvobex.wallpaper.widget.utils.RoundedCornerTransform
import parallax.CallbackDispatcher
import app.utils.ScreenUtils
import viewholder.ThemeWallpaperViewHolder
import wallpaper.util.WallpaperUtils

class ThemeAdapter(
    val viewModel: ThemesViewModel,
    val destroyer: LifecycleDestroyer,
) : ListAdapter<FeedItem, RecyclerView.ViewHolder>(
    FeedItemDiffCallback
) {

    /**
     * These codes must match getItemViewType: 11 is wallpaper, 3 placeholder, 4 loading-more, 2
     * native ad, 8 max native ad and -1 anything else. An unknown code falls back to a loading
     * holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            11 -> {
                ThemeWallpaperViewHolder(
                    ThemeWallpaperBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            3 -> d_2.L(parent)
            4 -> AppContextHolder.createLoadingViewHolder(parent)
            2 -> {
                val holder = AppUtils.createFeedViewHolder(parent)
                with(holder.binding) {
                    // Each new native ad holder hands its ad layout to the destroyer, so the
                    // layout is tied to that lifecycle rather than to the adapter.
                    destroyer.attach(adLayout)
                }
                holder
            }

            8 -> {
                WallpaperUtils.createFeedViewHolder(parent)
            }

            -1 -> {
                // Items of an unrecognised class get the DIY action row, inflated from its raw
                // layout resource id.
                val view = app.util4.AppUtils.inflateView(parent, 2131558855)
                DiyActionViewHolder2(view)
            }

            else -> AppContextHolder.createLoadingViewHolder(parent)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // A row is filled only when the item and holder types agree. Placeholder and loading-more
        // rows, for example, are created but never bound here.
        if (item is ThemeWallpaper && holder is ThemeWallpaperViewHolder) {
            val wallpaper: Wallpaper = item
            // A new dispatcher is built on each bind and handed to the click listener together
            // with this row's wallpaper.
            val onItemClick = CallbackDispatcher(this, 2)
            val binding = holder.binding
            val context = binding.root.context
            // Low-memory devices skip the cross-fade and the memory cache
            val lowMemory = ViewBindings.isLowMemoryDevice(context)
            val transition = if (lowMemory) {
                DrawableTransition.withNoTransition()
            } else {
                DrawableTransitionOptions.withCrossFade()
            }
            val imageView = binding.wallpaperImage
            // A placeholder drawable shows while the preview loads. Corners are rounded by 8 dp,
            // converted to pixels for the device.
            Glide.with(imageView.context)
                .load(wallpaper.preview)
                .transition(transition)
                .placeholder(2131230999)
                .skipMemoryCache(lowMemory)
                .transform(RoundedCornerTransform(ScreenUtils.dpToPx(8)))
                .into(imageView)
            // The listener is replaced on every bind, so a recycled holder never keeps a click for
            // a previous wallpaper.
            imageView.setOnClickListener(ViewClickListener(17, onItemClick, wallpaper))
        } else if (item is NativeItem && holder is NativeAdViewHolder) {
            holder.bindNativeAd(item.nativeAd)
        } else if (item is MaxNativeItem && holder is ClearingAdViewHolder) {
            holder.bindAd(item.nativeAd)
        }
    }

    /**
     * These static fields would otherwise keep views and holders referenced after the list is
     * gone.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Release the statically held references
        ViewBindings.lastView = null
        ViewBindings.lastRoot = null
        ViewBindings.lastHolder = null
    }

    /**
     * The first matching branch wins. Any other item class gets -1, which onCreateViewHolder turns
     * into the DIY action row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is FeedLoadingMore -> 4
            is ThemeWallpaper -> 11
            is NativeItemPlaceholder -> 3
            is NativeItem -> 2
            is MaxNativeItem -> 8
            else -> -1
        }
    }
}
