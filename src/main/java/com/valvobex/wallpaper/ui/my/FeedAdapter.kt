/*
 * Renders a mixed feed of wallpapers, native ads and an ad placeholder in a RecyclerView.
 * getItemViewType maps each FeedItem subclass to a view type number, and onCreateViewHolder builds
 * the holder for that number. onBindViewHolder fills a holder only when the item and holder kinds
 * match. Ad holders get their ad layout attached to the LifecycleDestroyer when they are created.
 * submitList diffs through FeedItemDiffCallback2 and then forces a full refresh.
 */
package com.valvobex.wallpaper.ui.my

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvobex.wallpaper.R
import parallax.CallbackDispatcher
import app.base.ViewClickListener
import com.bumptech.glide.Glide
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import com.valvobex.wallpaper.data.model.NativeItemPlaceholder
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.ui.diy.action.DiyActionViewHolder
import com.valvobex.wallpaper.ui.feed.AdViewHolder
import com.valvobex.wallpaper.ui.feed.GridItemSizes
import com.valvobex.wallpaper.ui.feed.InflatedNativeAdViewHolder
import app.databinding.RatioCardBinding2
import app.databinding.FeedItemBinding
import lifecycle.LifecycleDestroyer
import transition.DrawableTransition
import util.ViewBindings
import views.gone
import views.invisible
import views.visible

class FeedAdapter(
    val pageType: Int,
    val destroyer: LifecycleDestroyer,
) : ListAdapter<FeedItem, RecyclerView.ViewHolder>(FeedItemDiffCallback2) {
    var itemClickListener: (Wallpaper.() -> Unit)? = null

    /** The item at [position], or null outside the list (for span lookups). */
    fun itemAt(position: Int): FeedItem? = currentList.getOrNull(position)
    /**
     * The extra notifyDataSetChanged rebinds every row even when the same list instance is
     * resubmitted, which ListAdapter alone would ignore.
     */
    override fun submitList(list: List<FeedItem>?) {
        super.submitList(list)
        notifyDataSetChanged()
    }

    // View types: 1 wallpaper, 2 native ad, 8 MAX native ad, 3 ad placeholder
    override fun getItemViewType(position: Int): Int {
        // Any FeedItem that is not an ad type falls back to 1, but onBindViewHolder draws it only
        // if it is a Wallpaper.
        return when (getItem(position)) {
            is NativeItem -> 2
            is MaxNativeItem -> 8
            is NativeItemPlaceholder -> 3
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        // Both checks are needed because type 1 is the fallback; any other item and holder pairing
        // binds nothing. The local itemClickListener shadows the property, and clicks go through a
        // CallbackDispatcher built from this adapter with code 6.
        if (item is Wallpaper && holder is MyViewHolder) {
            val wallpaper = item
            val itemClickListener =
                CallbackDispatcher(this, 6)
            val binding = holder.binding
            val badge = binding.badge
            // Types 1 to 3 each get their own badge drawable; any other type hides the badge with
            // gone, so it takes no space.
            when (wallpaper.type) {
                1 -> {
                    badge.setImageDrawable(
                        ViewBindings.firstTypeBadge(badge.getContext())
                    )
                    badge.visible()
                }
                2 -> {
                    badge.setImageDrawable(
                        ViewBindings.secondTypeBadge(badge.getContext())
                    )
                    badge.visible()
                }
                3 -> {
                    badge.setImageDrawable(
                        ViewBindings.thirdTypeBadge(badge.getContext())
                    )
                    badge.visible()
                }
                else -> badge.gone()
            }

            // The coin price is only shown on page type 1
            if (pageType == 1 && wallpaper.unlockByCoin) {
                binding.label.setText(wallpaper.lock.coinCount.toString())
                binding.container.visible()
            } else {
                // Invisible rather than gone keeps the container's space, so cards with and
                // without a price lay out alike.
                binding.container.invisible()
            }
            // Pending binding changes are applied now instead of on the next frame, so the card is
            // current before the image load starts.
            binding.executePendingBindings()

            val context = binding.root.context
            val image = binding.image
            val effectGrid = wallpaper.sectionItem.effectGrid
            // The cell size for this effect grid is passed to Glide's override below, so the
            // thumbnail is decoded at cell size rather than full size.
            val (width, height) = GridItemSizes.getItemSize(context, effectGrid)

            // The same flag that drops the cross-fade also skips the memory cache.
            val showSro = ViewBindings.shouldSkipTransition(context)
            val transition = if (showSro) DrawableTransition.withNoTransition() else DrawableTransition.withCrossFade()

            // The placeholder colour shows until the thumbnail arrives.
            Glide.with(image.context)
                .load(wallpaper.thumbUrl)
                .transition(transition)
                .placeholder(R.color.photo_placeholder_bg)
                .skipMemoryCache(showSro)
                .override(width, height)
                .into(image)
            // The listener is set again on every bind so it carries the wallpaper now at this
            // position, not the one the holder showed before recycling.
            image.setOnClickListener(ViewClickListener(13, itemClickListener, wallpaper))
        } else if (item is NativeItem && holder is InflatedNativeAdViewHolder) {
            holder.bindNativeAd(item.nativeAd)
        } else if (item is MaxNativeItem && holder is AdViewHolder) {
            holder.bindAd(item.nativeAd)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> {
                val adBinding = FeedItemBinding.inflate(LayoutInflater.from(parent.context), parent)
                val holder = InflatedNativeAdViewHolder(adBinding)
                val fl = holder.binding.adLayout
                // Attaching happens once per holder at creation, not on each bind. Types 2 and 8
                // share one layout and differ only in holder class.
                destroyer.attach(fl)
                holder
            }

            8 -> {
                val adBinding = FeedItemBinding.inflate(LayoutInflater.from(parent.context), parent)
                val holder = AdViewHolder(adBinding)
                val fl = holder.binding.adLayout
                destroyer.attach(fl)
                holder
            }

            // Placeholder items need no binding; onBindViewHolder has no branch for them.
            3 -> DiyActionViewHolder.create(parent)
            else -> {
                val inflater = LayoutInflater.from(parent.context)
                // attachToRoot is false because RecyclerView adds the view itself.
                val itemBinding = RatioCardBinding2(inflater.inflate(R.layout.item_ratio_card, parent, false))
                MyViewHolder(itemBinding)
            }
        }
    }
}
