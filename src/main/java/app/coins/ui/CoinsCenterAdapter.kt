/*
 * Shows the coins screen as one RecyclerView list in which each CoinsMarker item class gets its
 * own layout and holder. getItemViewType turns the item's class into an integer type,
 * onCreateViewHolder switches on that same integer to inflate a layout and wrap it in a holder,
 * and onBindViewHolder switches on the holder class and casts getItem(position) back to the item
 * class that chose it. The three methods must stay in step: a number changed in getItemViewType
 * but not in onCreateViewHolder falls to the else branch, builds a DailyCheckInViewHolder, and its
 * bind then fails casting the item to DailyCheckInItem. Every data-bound holder shares the
 * adapter's lifecycleOwner and viewModel.
 */
package app.coins.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAdView
import com.valvobex.wallpaper.ui.coins.BaseCoinsMarker
import com.valvobex.wallpaper.ui.coins.CoinsCenterActivity
import com.valvobex.wallpaper.ui.coins.CoinsManagedAdItem
import com.valvobex.wallpaper.ui.coins.NativeAdItem
import com.valvobex.wallpaper.ui.coins.CoinsCenterViewModel
import com.valvobex.wallpaper.ui.coins.CoinsMarker
import com.valvobex.wallpaper.ui.coins.ContinuousCheckInItem
import com.valvobex.wallpaper.ui.coins.DailyCheckInItem
import com.valvobex.wallpaper.ui.coins.DiffCallback
import com.valvobex.wallpaper.ui.coins.WatchAdItem
import app.databinding.CoinsHeaderBinding
import app.databinding.ContinuousCheckInBinding
import app.databinding.WatchAdBinding
import util.ViewBindings
import viewholder.ContinuousCheckInViewHolder
import viewholder.CoinsViewHolder
import viewholder.DailyCheckInViewHolder
import viewholder.MaxNativeAdViewHolder
import viewholder.NativeAdViewHolder
import viewholder.WatchAdViewHolder
import bindings.NativeAdLayoutBinding

/**
 * ListAdapter keeps the current list and, on each submitList, uses DiffCallback to work out which
 * rows changed, so positions passed to the methods below index that list.
 */
class CoinsCenterAdapter(
    val lifecycleOwner: CoinsCenterActivity,
    val viewModel: CoinsCenterViewModel,
) : ListAdapter<CoinsMarker, RecyclerView.ViewHolder>(DiffCallback) {

    override fun getItemViewType(position: Int): Int {
        // The is-checks below run top to bottom and the first match wins, so a subclass placed
        // after one of its supertypes would never reach its own branch.
        val item = getItem(position)

        // View types are the layout resource ids
        return when (item) {
            is BaseCoinsMarker -> {
                // This number must equal the onCreateViewHolder branch that builds
                // CoinsViewHolder.
                2131558699
            }

            is ContinuousCheckInItem -> {
                2131558704
            }

            is NativeAdItem -> {
                2131558702
            }

            is CoinsManagedAdItem -> {
                2131558703
            }

            is WatchAdItem -> {
                2131559078
            }

            is DailyCheckInItem -> {
                2131558720
            }

            else -> 2131558720 // Default case
        }
    }

    /**
     * viewType is whatever getItemViewType returned, so every number handled here must be one of
     * those.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2131558699 -> {
                // attachToParent is false because RecyclerView adds the holder's view to the list
                // itself.
                val binding = CoinsHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CoinsViewHolder(binding)
            }

            2131558704 -> {
                val binding = ContinuousCheckInBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ContinuousCheckInViewHolder(binding)
            }

            2131558702 -> {
                // Inflates by hand, then looks up five child views in a fixed order (body, call to
                // action, headline, icon, ad view), stopping at the first one that is absent.
                val view = app.util4.AppUtils.inflateView(parent, 2131558702)
                // missingId always holds the id of the view being looked up, so when the chain
                // stops it names the one that was missing; for example, if body and call to action
                // are found but headline is not, it still holds the headline id at the throw.
                var missingId = 2131361873
                val body = ViewBindings.findChildViewById(2131361873, view) as TextView?
                if (body != null) {
                    missingId = 2131361876
                    val callToAction = ViewBindings.findChildViewById(2131361876, view) as TextView?
                    if (callToAction != null) {
                        missingId = 2131361879
                        val headline = ViewBindings.findChildViewById(2131361879, view) as TextView?
                        if (headline != null) {
                            missingId = 2131361881
                            val icon = ViewBindings.findChildViewById(2131361881, view) as ImageView?
                            if (icon != null) {
                                // The layout's root must be a CardView, or this cast throws
                                // ClassCastException.
                                val root = view as CardView
                                missingId = 2131361889
                                val adView = ViewBindings.findChildViewById(2131361889, view) as NativeAdView?
                                if (adView != null) {
                                    // Reached only when all five lookups succeed, and returns from
                                    // onCreateViewHolder at once.
                                    return NativeAdViewHolder(
                                        NativeAdLayoutBinding(root, body, callToAction, headline, icon, adView, 6)
                                    )
                                }
                            }
                        }
                    }
                }
                // Reports the first child view that could not be found
                val resourceName = view.resources.getResourceName(missingId)
                // Reached whenever any lookup returns null, naming that view's resource.
                throw NullPointerException("Missing required view with ID: $resourceName")
            }

            2131558703 -> {
                val view = app.util4.AppUtils.inflateView(parent, 2131558703)
                // A null inflated view fails here with a plain NullPointerException instead of
                // failing later at the cast.
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                val cardView = view as CardView
                // onBindViewHolder later reads binding.d as the CardView that holds the ad.
                MaxNativeAdViewHolder(
                    com.bumptech.glide.load.resource.bitmap.b_2(27, cardView, cardView)
                )
            }

            2131559078 -> {
                val binding = WatchAdBinding.inflate(LayoutInflater.from(parent.context), parent, false, 0)
                WatchAdViewHolder(binding)
            }

            2131558720 -> {
                // Building the holder is left to DailyCheckInViewHolder's own factory.
                DailyCheckInViewHolder.create(parent)
            }

            else -> {
                // Any number not matched above also gets a daily check-in holder, matching the
                // default in getItemViewType.
                DailyCheckInViewHolder.create(parent)
            }
        }
    }

    /**
     * Dispatch is by holder class, and each branch casts the item at this position to the class
     * that made getItemViewType pick that holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CoinsViewHolder -> {
                // The lifecycle owner lets the layout observe LiveData, and executePendingBindings
                // applies the values now, so a recycled view does not show the previous row's data
                // for a frame.
                holder.binding.setLifecycleOwner(lifecycleOwner)
                holder.binding.setViewModel(viewModel)
                holder.binding.executePendingBindings()
            }

            is ContinuousCheckInViewHolder -> {
                val item = getItem(position) as ContinuousCheckInItem
                holder.binding.setLifecycleOwner(lifecycleOwner)
                holder.binding.setViewModel(viewModel)
                // A new nested adapter in mode 1 (row layout) is built on every bind, and its
                // completedCount is left at 0, so isDone is false for every row in this list.
                val taskAdapter = TaskAdapter(1)
                taskAdapter.items.clear()
                taskAdapter.items.addAll(item.tasks)
                // The items are filled and notified before the adapter is attached to the nested
                // RecyclerView.
                taskAdapter.notifyDataSetChanged()
                holder.binding.recyclerView.adapter = taskAdapter
                holder.binding.executePendingBindings()
                // The title comes from the item, not from the view model.
                holder.binding.titleTV.text = item.title
            }

            is NativeAdViewHolder -> {
                // The asset views are registered with NativeAdView before setNativeAd, which the
                // Mobile Ads SDK needs to track impressions and clicks on them.
                val nativeAd = (getItem(position) as NativeAdItem).nativeAd
                val binding = holder.binding
                val adView = binding.adView as NativeAdView
                adView.setHeadlineView(binding.headline as TextView)
                adView.setBodyView(binding.body as TextView)
                adView.setCallToActionView(binding.callToAction as TextView)
                adView.setIconView(binding.icon as ImageView)
                (binding.headline as TextView).text = nativeAd.headline
                // The body is optional, so its view is hidden when the ad has none instead of
                // showing empty or stale text.
                if (nativeAd.body == null) {
                    (binding.body as TextView).visibility = View.GONE
                } else {
                    (binding.body as TextView).visibility = View.VISIBLE
                    (binding.body as TextView).text = nativeAd.body
                }
                val icon = nativeAd.icon
                // The icon is optional in the same way; without it the view is hidden so a
                // recycled row keeps no old image.
                if (icon == null) {
                    (binding.icon as ImageView).visibility = View.GONE
                } else {
                    (binding.icon as ImageView).setImageDrawable(icon.drawable)
                    (binding.icon as ImageView).visibility = View.VISIBLE
                }
                // Called last, once every asset view is registered and filled.
                adView.setNativeAd(nativeAd)
            }

            is MaxNativeAdViewHolder -> {
                // The ad object owns a single adView that may already be shown in another
                // container.
                val ad = (getItem(position) as CoinsManagedAdItem).ad
                val adLayout = holder.binding.d as CardView
                // Clears whatever ad this recycled holder showed before.
                adLayout.removeAllViews()
                // Detach the ad view from any previous container before adding it here
                val adParent = ad.adView.parent
                val adContent = ad.adView
                // addView throws IllegalStateException for a child that still has a parent, hence
                // the removal first.
                if (adParent is ViewGroup) {
                    adParent.removeView(adContent)
                }
                adLayout.addView(adContent)
                adContent.visibility = View.VISIBLE
                adLayout.visibility = View.VISIBLE
            }

            is WatchAdViewHolder -> {
                val item = getItem(position) as WatchAdItem
                holder.binding.setLifecycleOwner(lifecycleOwner)
                holder.binding.setViewModel(viewModel)
                holder.binding.executePendingBindings()
                holder.binding.titleTV.text = item.title
                val coinsTV = holder.binding.coinsTV
                // getString fills the format arguments of this string resource with item.coins.
                coinsTV.text = coinsTV.context.getString(2132017923, item.coins)
            }

            is DailyCheckInViewHolder -> {
                val item = getItem(position) as DailyCheckInItem
                holder.binding.setLifecycleOwner(lifecycleOwner)
                holder.binding.setViewModel(viewModel)
                holder.binding.executePendingBindings()
                holder.binding.titleTV.text = item.title
                val coinsTV = holder.binding.coinsTV
                // Same coin formatting as the watch-ad row.
                coinsTV.text = coinsTV.context.getString(2132017923, item.coins)
            }
        }
    }

}
