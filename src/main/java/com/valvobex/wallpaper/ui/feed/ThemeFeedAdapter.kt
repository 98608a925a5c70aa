/*
 * Drives a theme feed that mixes theme thumbnails, two kinds of native ads, ad placeholders and a
 * loading-more row. getItemViewType maps each item class to a number, onCreateViewHolder builds
 * the matching holder, and onBindViewHolder fills it, loading thumbnails with Glide and sending
 * taps to the view model. The attach and detach callbacks time how long each theme stays on screen
 * through CompositeMapUtils.themeShowTimes. A stay of one second or more logs a show event.
 * Leaving the RecyclerView clears the shared ViewBindings references.
 */
package com.valvobex.wallpaper.ui.feed

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.valvobex.wallpaper.R
import com.bumptech.glide.Glide
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.model.FeedItemDiffCallback
import com.valvobex.wallpaper.data.model.FeedLoadingMore
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import com.valvobex.wallpaper.data.model.NativeItemPlaceholder
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.icon.model.Theme
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.widget.utils.CompositeMapUtils
import app.databinding.MultiViewBinding
import lifecycle.LifecycleDestroyer
import util.ViewBindings
import wallpaper.util.WallpaperUtils
import transition.DrawableTransition

class ThemeFeedAdapter(
    val viewModel: TpThemesViewModel,
    val destroyer: LifecycleDestroyer,
    val tab: String?,
    lifecycle: Lifecycle,
) : ListAdapter<FeedItem, RecyclerView.ViewHolder>(FeedItemDiffCallback) {


    /**
     * Public wrapper over ListAdapter's protected getItem; every lookup in this adapter goes
     * through it.
     */
    fun getFeedItem(position: Int): FeedItem {
        return getItem(position)
    }

    /**
     * The numbers must match the branches of onCreateViewHolder; any unlisted item, such as a
     * Wallpaper that is not a Theme, gets type 0 and so an empty holder.
     */
    override fun getItemViewType(position: Int): Int {
        with(getFeedItem(position)) {
            return when (this) {
                is FeedLoadingMore -> 4
                is NativeItem -> 2
                is MaxNativeItem -> 8
                is Theme -> 100
                is NativeItemPlaceholder -> 3
                else -> 0
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        with(parent) {
            when (viewType) {
                4 -> {
                    return AppContextHolder.createLoadingViewHolder(this)
                }

                2 -> {
                    return app.util3.AppUtils.createFeedViewHolder(this).also {
                        // The ad layout is registered with the LifecycleDestroyer once per created
                        // holder, not on every bind.
                        destroyer.register(it.binding.adLayout)
                    }
                }

                3 -> {
                    return com.bumptech.glide.d_2.L(this)
                }

                100 -> {
                    val view = app.util4.AppUtils.inflateView(this, R.layout.item_tp_theme)
                    // A layout without thumb_view fails fast, with the resource name in the
                    // message.
                    val thumbView = ViewBindings.findChildViewById(R.id.thumb_view, view) as ImageView?
                        ?: throw NullPointerException(
                            "Missing required view with ID: " + view.resources.getResourceName(R.id.thumb_view)
                        )
                    val binding = MultiViewBinding(view as LinearLayout, thumbView, 7)
                    return WallpaperFeedViewHolder(binding)
                }

                8 -> {
                    return WallpaperUtils.createFeedViewHolder(this)
                }

                else -> {
                    // Unknown types, type 0 included, get an empty holder, so such items render
                    // nothing.
                    return com.bumptech.glide.AppHelpers.emptyViewHolder(this)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(getFeedItem(position)) {
            // Item and holder type are both checked, so a mismatch binds nothing instead of
            // throwing on a cast.
            if (this is Theme && holder is WallpaperFeedViewHolder) {
                val wallpaper: Wallpaper = this
                val onItemClick: (Wallpaper) -> Unit = { theme -> viewModel.onThemeClick(theme) }

                with(holder.binding) {
                    // When transitions are skipped, the load also bypasses the memory cache;
                    // otherwise the thumbnail cross-fades over the card_replace placeholder.
                    val noTransition = ViewBindings.shouldSkipTransition(holder.itemView.context)
                    val placeholderTransition = if (noTransition) {
                        DrawableTransition.withNoTransition()
                    } else {
                        DrawableTransition.withCrossFade()
                    }

                    Glide.with(holder.itemView.context)
                        .load(wallpaper.thumbUrl)
                        .placeholder(R.drawable.card_replace)
                        .skipMemoryCache(noTransition)
                        .transition(placeholderTransition)
                        .into(binding as ImageView)
                    (binding as ImageView).setOnClickListener {
                        // Each bind installs a new listener over the recycled view's old one, so a
                        // tap opens the theme the view shows now.
                        onItemClick(wallpaper)
                    }
                }
            }
            if (this is NativeItem
                && holder is NativeAdViewHolder
            ) {
                // Returns early, so the MaxNativeItem check below is skipped.
                holder.bindNativeAd(nativeAd)
                return
            }
            if (this is MaxNativeItem && holder is ClearingAdViewHolder) {
                holder.bindAd(nativeAd)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // adapterPosition is -1 (NO_POSITION) while the holder has no bound item, and it can be
        // past the end after the list shrinks, so both bounds are checked before getFeedItem.
        if (holder.adapterPosition < itemCount && holder.adapterPosition >= 0) {
            val feedItem = getFeedItem(holder.adapterPosition)
            if (feedItem is Theme) {
                val title = feedItem.title
                if (title != null) {
                    // Times are keyed by title: two themes with one title share an entry and the
                    // later attach overwrites it; untitled themes are never timed.
                    CompositeMapUtils.themeShowTimes[title] = System.currentTimeMillis()
                }
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder.adapterPosition < itemCount && holder.adapterPosition >= 0) {
            val feedItem = getFeedItem(holder.adapterPosition)
            if (feedItem is Theme) {
                val title = feedItem.title
                if (title != null) {
                    CompositeMapUtils.themeShowTimes[title]?.let {
                        // A theme counts as shown once it stayed attached for at least one second
                        val time = System.currentTimeMillis() - it
                        // Example: attached at 10000 ms and detached at 11200 ms gives 1200 ms,
                        // which logs; a detach after 800 ms does not.
                        if (time >= 1000) {
                            val bundle = Bundle()
                            bundle.putString("name", title)
                            bundle.putString("tab", tab)
                            AnalyticsLogger.logEvent("theme", "show", bundle)
                        }
                        // The entry is removed whether or not the event was logged, so the next
                        // attach starts a fresh timer.
                        CompositeMapUtils.themeShowTimes.remove(title)
                    }
                }
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // The shared ViewBindings references are cleared when the adapter leaves its
        // RecyclerView, so they no longer point at this list's views or items.
        ViewBindings.lastView = null
        ViewBindings.lastHolder = null
        ViewBindings.lastRoot = null
    }
}
