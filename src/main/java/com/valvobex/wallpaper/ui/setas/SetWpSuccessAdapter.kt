/*
 * Fills the set-wallpaper success screen's RecyclerView from a list of FeedItems. getItemViewType
 * maps each item's class to an int, onCreateViewHolder builds a holder for that int, and
 * onBindViewHolder fills the holder only when the item and holder classes form a known pair. List
 * updates are diffed by FeedItemDiffCallback2. Wallpaper clicks go through WallpaperClickHandler
 * to the view model's events, and ad holders register their ad layouts with the LifecycleDestroyer
 * when created. Binding a theme row records its pager adapter and fires themeEvents.
 */
package com.valvobex.wallpaper.ui.setas

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.u1_2
import androidx.cardview.widget.CardView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListAdapter
import com.google.android.gms.ads.nativead.NativeAdView
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.model.FeedLoadingMore
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import com.valvobex.wallpaper.data.model.NativeItemPlaceholder
import com.valvobex.wallpaper.data.model.NativeNewItemPlaceholder
import com.valvobex.wallpaper.data.model.SectionItem
import com.valvobex.wallpaper.data.model.ThemeItem
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.ui.feed.BannerViewHolder
import com.valvobex.wallpaper.ui.feed.FeedItemViewHolder
import com.valvobex.wallpaper.ui.feed.MaxNativeViewHolder
import com.valvobex.wallpaper.ui.feed.NativeAdViewHolder
import com.valvobex.wallpaper.ui.feed.NativeAdViewHolder2
import com.valvobex.wallpaper.ui.feed.SectionItemViewHolder
import com.valvobex.wallpaper.ui.feed.WallpaperItemViewHolder
import com.valvobex.wallpaper.ui.feed.WallpaperPagerAdapter
import com.valvobex.wallpaper.ui.feed.WallpaperViewHolder
import com.valvobex.wallpaper.ui.diy.action.DiyActionViewHolder2
import lifecycle.LifecycleDestroyer
import app.databinding.FeedItemBinding
import app.databinding.FrameBinding
import app.databinding.TextItemBinding
import util.ViewBindings

class SetWpSuccessAdapter(
    val viewModel: SetWpSuccessViewModel,
    val destroyer: LifecycleDestroyer,
    val lifecycle: Lifecycle
) : ListAdapter<FeedItem, RecyclerView.ViewHolder>(FeedItemDiffCallback2) {

    /**
     * Pager adapter of the most recently bound theme banner; it stays null until a ThemeItem has
     * been bound.
     */
    var themeHost: WallpaperPagerAdapter? =  null

    /**
     * Passed to every WallpaperViewHolder bind, and it is a constant true.
     */
    val canUnlock = true

    /**
     * Receives a fresh ValueHolder on each ThemeItem bind; by then themeHost already points at
     * that banner's adapter.
     */
    val themeEvents = MutableLiveData<ValueHolder<Unit>>()
    /**
     * Same object as themeEvents, assigned directly rather than wrapped.
     */
    val themeEventsView = themeEvents

    // View type ids must match the cases in onCreateViewHolder.
    override fun getItemViewType(position: Int): Int {
        // The checks run top to bottom and the first matching class wins, so an item that fits
        // several branches gets the earliest one's type. Unlisted classes, SectionItem included,
        // get 0 and so reach the else branch of onCreateViewHolder.
        val item = getItem(position)
        return if (item is EmptyFeedItem) {
            17
        } else if (item is FeedLoadingMore) {
            4
        } else if (item is Wallpaper) {
            // For example, a Wallpaper with hasMysteryAndUnlock true gets type 5 and the case 5
            // holder; otherwise it gets type 1 and createWallpaperViewHolder.
            if (item.hasMysteryAndUnlock) 5 else 1
        } else if (item is NativeAdItem) {
            18
        } else if (item is MaxNativeAdItem) {
            19
        } else if (item is MaxNativeItem) {
            8
        } else  if (item is NativeItem) {
            2
        } else if (item is NativeItemPlaceholder) {
            3
        } else if (item is NativeNewItemPlaceholder) {
            14
        }  else if (item is ThemeItem) {
            13
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch needs both the item class and the holder class to match; any other pairing
        // leaves the holder exactly as it was created.
        val item = getItem(position)
        if (item is SectionItem && holder is SectionItemViewHolder) {
            holder.bind(item)
        } else if (item is Wallpaper && holder is WallpaperViewHolder) {
            // WallpaperViewHolder gets kind 0, so a click may be routed to the unlock event;
            // WallpaperItemViewHolder gets kind 1, which always posts applyEvent.
            holder.bind(item, canUnlock, WallpaperClickHandler(this, 0))
        } else if (item is Wallpaper && holder is WallpaperItemViewHolder) {
            holder.bind(item, WallpaperClickHandler(this, 1))
        } else if (item is NativeItem && holder is NativeAdViewHolder) {
            holder.bindNativeAd(item.nativeAd)
        } else if (item is NativeAdItem && holder is NativeAdViewHolder2) {
            // Null assets hide their views. When a call to action exists, the button is set back
            // to VISIBLE because a recycled holder may have hidden it for an earlier ad. Its label
            // is always DONE instead of the ad's own text.
            val nativeAd = item.nativeAd
            val nativeAdLayout = holder.binding
            (nativeAdLayout.f as TextView).text = nativeAd.headline
            val body = nativeAd.body
            val bodyView = nativeAdLayout.e as TextView
            if (body == null) {
                bodyView.visibility = View.GONE
            } else {
                com.google.android.exoplayer2.text.cea.a_2.u(bodyView, 0, nativeAd)
            }
            val callToAction = nativeAd.callToAction
            val actionButton = nativeAdLayout.d as Button
            if (callToAction == null) {
                actionButton.visibility = View.GONE
            } else {
                actionButton.visibility = View.VISIBLE
                actionButton.text = "DONE"
            }
            val icon = nativeAd.icon
            val iconView = nativeAdLayout.g as ImageView
            if (icon == null) {
                iconView.visibility = View.GONE
            } else {
                com.google.android.exoplayer2.text.cea.a_2.v(icon, iconView, 0)
            }
            (nativeAdLayout.i as NativeAdView).setNativeAd(nativeAd)
        } else if (item is MaxNativeAdItem && holder is FeedItemViewHolder) {
            val ad = item.nativeAd
            // The label is written on the ad's own view, so it reads DONE in whichever holder
            // shows it.
            ad.adView.callToActionButton.text = "DONE"
            val adLayout = holder.binding.adLayout
            val nativeAdView: View = ad.adView
            // An Android View can have only one parent, and addView throws if it already has one.
            // The ad view is therefore detached first from wherever an earlier bind placed it,
            // such as a holder that has since been recycled.
            val adParent = nativeAdView.parent
            if (adParent is ViewGroup) {
                adParent.removeView(nativeAdView)
            }
            adLayout.addView(nativeAdView)
            nativeAdView.visibility = View.VISIBLE
            adLayout.visibility = View.VISIBLE
        } else if (item is ThemeItem && holder is BannerViewHolder){
            // themeHost is set before the event fires so that observers of themeEvents can already
            // read the new adapter.
            themeHost = holder.adapter
            themeEvents.setValue(ValueHolder(Unit))
            holder.setupBanner()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each case answers one value from getItemViewType; a type with no case falls to the else
        // holder.
        return when (viewType) {
            1 -> {
                holders.ViewHolderFactory.createWallpaperViewHolder(parent)
            }
            // Ad-bearing holders (cases 2, 8, 18 and 19) register their ad container with
            // destroyer here, once per created holder rather than on every bind.
            2 -> {
                app.util3.AppUtils.createFeedViewHolder(parent).also { holder ->
                    destroyer.register(holder.binding.adLayout)
                }
            }
            3 -> {
                com.bumptech.glide.d_2.L(parent)
            }
            4 -> {
                app.AppContextHolder.createLoadingViewHolder(parent)
            }
            5 -> {
                com.bumptech.glide.inflateFeedViewHolder(parent)
            }
            8 -> {
                // A null inflation result throws before the cast; a root that is not a FrameLayout
                // fails the cast instead.
                val view = app.util4.AppUtils.inflateView(parent, 2131558462)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                val layout = view as FrameLayout
                val binding = FrameBinding(layout, layout, 0)
                MaxNativeViewHolder(binding).also { holder ->
                    destroyer.register(holder.adLayout)
                }
            }
            13 -> {
                // The !! throws NullPointerException if viewModel.themeWallpapers is still null
                // when the first ThemeItem needs a holder, so no ThemeItem may be in the list
                // before that field is set.
                BannerViewHolder.create(parent, viewModel.themeWallpapers!!, "success", lifecycle)
            }
            // NativeNewItemPlaceholder here and EmptyFeedItem in case 17 both end up in
            // DiyActionViewHolder2, inflated from different layouts.
            14 -> {
                val view = app.util4.AppUtils.inflateView(parent, 2131558849)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                val cardView = view as CardView
                DiyActionViewHolder2(cardView)
            }
            17 -> {
                val view = app.util4.AppUtils.inflateView(parent, 2131558854)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                val textView = view as AppCompatTextView
                val binding = TextItemBinding(textView, 1)
                DiyActionViewHolder2(textView)
            }
            18 -> {
                // Seven child views are looked up in nested order, and the lookups stop at the
                // first one that is missing.
                val view = app.util4.AppUtils.inflateView(parent, 2131558480)
                // Tracks the id reported if a required child view is missing.
                var missingId = 2131361873
                val headlineView = ViewBindings.findChildViewById(2131361873, view) as TextView?
                if (headlineView != null) {
                    // missingId advances just before each lookup, so the exception names the first
                    // child not found. If the headline exists but the button lookup returns null,
                    // the message names the second id.
                    missingId = 2131361876
                    val actionButton = ViewBindings.findChildViewById(2131361876, view) as Button?
                    if (actionButton != null) {
                        missingId = 2131361879
                        val bodyView = ViewBindings.findChildViewById(2131361879, view) as TextView?
                        if (bodyView != null) {
                            missingId = 2131361881
                            val iconView = ViewBindings.findChildViewById(2131361881, view) as ImageView?
                            if (iconView != null) {
                                val cardView = view as CardView
                                missingId = 2131361889
                                val nativeAdView = ViewBindings.findChildViewById(2131361889, view) as NativeAdView?
                                if (nativeAdView != null) {
                                    missingId = 2131362082
                                    if ((ViewBindings.findChildViewById(2131362082, view) as CardView?) != null) {
                                        missingId = 2131362667
                                        if ((ViewBindings.findChildViewById(2131362667, view) as ImageView?) != null) {
                                            // view serves as both the root and the card argument;
                                            // the children checked at the two innermost levels
                                            // must exist but are not passed to the binding.
                                            val binding = u1_2(cardView, headlineView, actionButton, bodyView,
                                                    iconView, cardView, nativeAdView)
                                            val holder = NativeAdViewHolder2(binding)
                                            destroyer.register(holder.binding.h as CardView)
                                            return holder
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached from any failed lookup above; getResourceName turns missingId into a
                // readable resource name for the message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            19 -> {
                val view = app.util4.AppUtils.inflateView(parent, 2131558479)
                // This is the only required child for this layout; if it is absent, the code
                // throws with its resource name.
                val adLayout = ViewBindings.findChildViewById(2131361884, view) as FrameLayout?
                if (adLayout == null) {
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131361884))
                }
                val cardView = view as CardView
                val binding = FeedItemBinding(cardView, adLayout, 2)
                FeedItemViewHolder(binding).also { holder ->
                    destroyer.register(holder.binding.adLayout)
                }
            }
            else -> {
                // Type 0 and any other type without a case get this holder.
                com.bumptech.glide.AppHelpers.emptyViewHolder(parent)
            }
        }
    }
}
