/*
 * A RecyclerView ListAdapter that shows a mixed home feed of wallpapers, native ads, promotion
 * lists, a loading row and theme rows, diffed with FeedItemDiffCallback. getItemViewType turns
 * each FeedItem subtype into an integer code, onCreateViewHolder builds the holder for that code,
 * and onBindViewHolder fills it only when both the item type and the holder type match the
 * expected pair. Binding a theme row can publish its pager adapter in themeHolder and emit on
 * themeData, which a fragment-side action then observes. When the adapter is detached it clears
 * three feed references held in ServiceLocator.
 */
package com.valvobex.wallpaper.ui.feed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import app.databinding.InfoBindingImpl
import app.databinding.MultiViewBinding
import com.valvobex.wallpaper.R
import com.valvobex.view.HorizontalRecyclerView
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.model.FeedItemDiffCallback
import com.valvobex.wallpaper.data.model.FeedLoadingMore
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import com.valvobex.wallpaper.data.model.NativeItemPlaceholder
import com.valvobex.wallpaper.data.model.SectionItem
import com.valvobex.wallpaper.data.model.ThemeItem
import com.valvobex.wallpaper.data.model.ThemeTitleItem
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.model.promotion.PromotionFeed
import app.util3.AppUtils
import lifecycle.LifecycleDestroyer
import wallpaper.util.WallpaperUtils
import holders.ViewHolderFactory
import di.ServiceLocator
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper

/**
 * adDestroyer receives each native ad layout when its holder is created, and lifecycle is handed
 * to the theme banner holder.
 */
class FeedAdapter(
    val feedViewModel: WallpapersViewModel,
    val adDestroyer: LifecycleDestroyer,
    val lifecycle: Lifecycle
) : ListAdapter<FeedItem, RecyclerView.ViewHolder>(FeedItemDiffCallback) {

    /**
     * View type codes only need to be distinct; 7 and 9 to 11 are not used, and any code that
     * onCreateViewHolder does not list gets an empty holder.
     */
    companion object {
        const val VIEW_TYPE_DIY_ACTION = 0
        const val VIEW_TYPE_WALLPAPER = 1
        const val VIEW_TYPE_NATIVE_AD = 2
        const val VIEW_TYPE_PLACEHOLDER = 3
        const val VIEW_TYPE_FEED_LOADING = 4
        const val VIEW_TYPE_WALLPAPER_ITEM = 5
        const val VIEW_TYPE_PROMOTION = 6
        const val VIEW_TYPE_NATIVE_AD_MAX = 8

        const val VIEW_TYPE_THEME_TITLE = 12
        const val VIEW_TYPE_THEME_ITEM = 13
    }

    /**
     * Fixed at true, so every WallpaperViewHolder bind is told to show native ads.
     */
    val showNativeAds = true

    /**
     * Null until a theme row is bound with theme preview enabled, then the pager adapter of the
     * most recently bound theme row.
     */
    var themeHolder: WallpaperPagerAdapter? = null
    /**
     * Each theme bind sets a new ValueHolder(Unit), so observers fire again even though the
     * payload never changes; themeData is the same LiveData object, not a read-only copy.
     */
    val _themeData = MutableLiveData<ValueHolder<Unit>>()
    val themeData: MutableLiveData<ValueHolder<Unit>> = _themeData
    /**
     * Read once when the adapter is constructed, so later remote config updates do not reach this
     * adapter.
     */
    val isThemePreviewEnabled = RemoteConfigHelper.remoteConfig.getBoolean("theme_preview")

    /** The row at position; public so the span lookup and the ad filler can read rows. */
    public override fun getItem(position: Int): FeedItem = super.getItem(position)

    /**
     * Wallpapers split on hasMysteryAndUnlock: true gives 5, which becomes the item holder, and
     * false gives 1, the regular holder. Any item type not listed here maps to 0.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is Wallpaper -> {
                val wallpaper = getItem(position) as Wallpaper
                if (wallpaper.hasMysteryAndUnlock) VIEW_TYPE_WALLPAPER_ITEM else VIEW_TYPE_WALLPAPER
            }

            is NativeItem -> VIEW_TYPE_NATIVE_AD
            is MaxNativeItem -> VIEW_TYPE_NATIVE_AD_MAX
            is NativeItemPlaceholder -> VIEW_TYPE_PLACEHOLDER
            is PromotionFeed -> VIEW_TYPE_PROMOTION
            is FeedLoadingMore -> VIEW_TYPE_FEED_LOADING
            is ThemeTitleItem -> VIEW_TYPE_THEME_TITLE
            is ThemeItem -> VIEW_TYPE_THEME_ITEM
            else -> VIEW_TYPE_DIY_ACTION
        }
    }

    /**
     * Each branch needs the item and the holder to match; if they don't, nothing is bound and a
     * recycled holder keeps its previous content.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (item is SectionItem && holder is SectionItemViewHolder) {
            holder.bind(item)
        } else if (item is Wallpaper && holder is WallpaperViewHolder) {
            // The two wallpaper holders get click callbacks built with different codes, 0 here and
            // 1 below.
            holder.bind(item, showNativeAds, WallpaperClickCallback(this, 0))
        } else if (item is Wallpaper && holder is WallpaperItemViewHolder) {
            holder.bind(item, WallpaperClickCallback(this, 1))
        } else if (item is NativeItem && holder is NativeAdViewHolder) {
            holder.bindNativeAd(item.nativeAd)
        } else if (item is PromotionFeed && holder is HorizontalListViewHolder) {
            val adapter = holder.adapter
            adapter.listener = feedViewModel
            val contents = item.contents
            // A null or empty contents list leaves the inner adapter's old items in place instead
            // of clearing them.
            if (!contents.isNullOrEmpty()) {
                adapter.items.clear()
                adapter.items.addAll(item.contents!!)
                adapter.notifyDataSetChanged()
            }
        } else if (item is MaxNativeItem && holder is ClearingAdViewHolder) {
            holder.bindAd(item.nativeAd)
        } else if (item is ThemeTitleItem && holder is PlaceholderViewHolder2) {
            val binding = holder.binding
            // Pending data binding work is flushed first, so the drawable and click listeners set
            // directly on the views below come after it.
            binding.executePendingBindings()
            binding.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_theme_title, 0, 0, 0)
            binding.titleView.setOnClickListener(ThemeTitleClickListener(this, 0))
            binding.subtitleView.setOnClickListener(ThemeTitleClickListener(this, 1))
        } else if (item is ThemeItem && holder is BannerViewHolder) {
            // Only with theme preview on: every bind replaces themeHolder and posts a fresh value.
            // setValue is used because binding runs on the main thread.
            if (isThemePreviewEnabled) {
                themeHolder = holder.adapter
                _themeData.setValue(ValueHolder(Unit))
            }
            holder.setupBanner()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_WALLPAPER -> {
                ViewHolderFactory.createWallpaperViewHolder(parent)
            }

            VIEW_TYPE_NATIVE_AD -> {
                val holder = AppUtils.createFeedViewHolder(parent)
                // Attached once per created holder, not once per bind.
                adDestroyer.attach(holder.binding.adLayout)
                holder
            }

            VIEW_TYPE_PLACEHOLDER -> {
                com.bumptech.glide.d_2.L(parent)
            }

            VIEW_TYPE_FEED_LOADING -> {
                AppContextHolder.createLoadingViewHolder(parent)
            }

            VIEW_TYPE_WALLPAPER_ITEM -> {
                com.bumptech.glide.inflateFeedViewHolder(parent)
            }

            VIEW_TYPE_PROMOTION -> {
                val view = app.util4.AppUtils.inflateView(parent, R.layout.item_promotion_list)
                // A null inflation result fails fast with a NullPointerException carrying the
                // message "rootView".
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                // The root of item_promotion_list must be a HorizontalRecyclerView, otherwise this
                // cast throws.
                val recyclerView = view as HorizontalRecyclerView
                val binding = MultiViewBinding(recyclerView, recyclerView, 1)
                HorizontalListViewHolder(parent.context, binding)
            }

            VIEW_TYPE_NATIVE_AD_MAX -> WallpaperUtils.createFeedViewHolder(parent)
            VIEW_TYPE_THEME_TITLE -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = InfoBindingImpl(inflater.inflate(R.layout.item_theme_title, parent, false))
                PlaceholderViewHolder2(binding)
            }

            // themeWallpapers must already be loaded when a theme row is created, or the !!
            // throws; "home" is passed as the banner's source.
            VIEW_TYPE_THEME_ITEM -> BannerViewHolder.create(
                parent, feedViewModel.themeWallpapers!!, "home", lifecycle
            )

            else -> com.bumptech.glide.AppHelpers.emptyViewHolder(parent)
        }
    }

    /**
     * Drops the shared feed state, callback and listener from ServiceLocator once this adapter
     * leaves its RecyclerView.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        ServiceLocator.feedState = null
        ServiceLocator.feedCallback = null
        ServiceLocator.feedListener = null
    }
}
