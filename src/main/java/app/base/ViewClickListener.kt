/*
 * Routes clicks for many screens through one listener class. An integer kind picks a branch in
 * onClick, and the owner and argument given at construction are cast to the types that branch
 * expects. The branches cover list item taps, dialog and snackbar actions, menu forwarding, shape
 * and plan selection, and ad and analytics work. Two branches throttle clicks: one keeps its last
 * click time in tags on the view itself, and the other keeps it in the shared ClickThrottle
 * object.
 */
package app.base

import android.content.Intent
import android.graphics.Path
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import click.ClickThrottle
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.snackbar.Snackbar
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.model.ThemeWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.model.args.MyWallpaperArgs
import com.valvobex.wallpaper.data.model.args.WallpaperArgs
import com.valvobex.wallpaper.data.model.args.WatchVideoArgs
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import com.valvobex.wallpaper.icon.fragment.ThemeListFragment
import com.valvobex.wallpaper.icon.model.Theme
import com.valvobex.wallpaper.misc.ad.AdPlacement
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.coins.CoinsFragment
import com.valvobex.wallpaper.ui.diy.crop.PathAdapter
import com.valvobex.wallpaper.ui.diy.photo.DiyPhotoTextHolder
import com.valvobex.wallpaper.ui.diy.photo.PhotoPromotionAdapter
import com.valvobex.wallpaper.ui.feed.FeedCallbackFunction
import com.valvobex.wallpaper.ui.introduce.IntroPageAdapter
import com.valvobex.wallpaper.ui.main.MainFragment
import com.valvobex.wallpaper.ui.my.MyWallpaperActivity
import com.valvobex.wallpaper.ui.setas.SetWpSuccessActivity
import com.valvobex.wallpaper.ui.subscribe.SubscriptionAdapter
import com.valvobex.wallpaper.ui.subscribe.SubscriptionViewHolder
import dialog.ActionHolder as ActionDialog
import dialog.DialogOptions
import feedlist.FeedItemAdapter
import feedlist.FeedItemHolder
import floating.FloatItemAdapter
import floating.FloatItemHolder
import app.util.TransientStore as ArgsHolder
import parallax.CallbackDispatcher

/**
 * kind selects the branch in onClick. owner and argument are cast without checks there, so a pair
 * whose types do not match its kind throws ClassCastException only when the view is clicked.
 */
class ViewClickListener(
    val kind: Int,
    val owner: Any?,
    val argument: Any?
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // Adapter item click
                val holder = owner as RecyclerView.ViewHolder
                (argument as ItemClickHandler).let {
                    // The handler gets the holder's current binding position unchecked, so it must
                    // handle RecyclerView.NO_POSITION itself.
                    it.onItemClick(holder, holder.bindingAdapterPosition)
                }
            }
            1 -> {
                val holder = owner as FeedItemHolder
                val position = holder.bindingAdapterPosition
                // NO_POSITION means the holder is not bound to an item right now, so the tap is
                // dropped.
                if (position != RecyclerView.NO_POSITION) {
                    val adapter = argument as FeedItemAdapter
                    val currentData: FeedItem = adapter.getItem(position)
                    val onItemClick = adapter.onItemClick
                    // Items that are not DiyWallpaper arrive as null, with their position still
                    // given.
                    onItemClick?.invoke((currentData as? DiyWallpaper), position)
                }
            }
            2 -> {
                val listener = (owner as DialogOptions).listener
                // The listener runs before the dialog is dismissed, and a null listener still
                // dismisses it.
                listener?.onAction()
                val dialog = argument as ActionDialog
                dialog.dismiss()
            }
            3 -> {
                val holder = owner as BaseViewHolder
                val adapter = argument as IntroPageAdapter
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    // The provider is picked by the holder's view type, so each row kind handles
                    // its own taps.
                    val provider = adapter.getItemProvider(holder.itemViewType)
                    val data = adapter.data
                    // Skips the tap if the list has shrunk and no item sits at the position.
                    if (data.getOrNull(position) != null) {
                        provider.onClick(holder, v, data[position], position)
                    }
                }
            }
            4 -> {
                val holder = owner as BaseViewHolder
                val adapter = argument as BaseProviderMultiAdapter<Any>
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val viewType = holder.itemViewType
                    // Same dispatch as kind 3, but for any provider adapter.
                    val provider = adapter.mItemProviders.get(viewType)
                    provider.onClick(holder, v, adapter.data[position], position)
                }
            }
            5 -> {
                val snackbar = owner as Snackbar
                val action = argument as View.OnClickListener?
                // The action button: run the action, then close the snackbar.
                action?.onClick(v)
                snackbar.dismiss()
            }
            6 -> {
                val now = System.currentTimeMillis()
                val view = owner as View
                // The last click time lives in a view tag, so each view throttles on its own. With
                // no tag yet it counts from 0, so the first click passes.
                val lastClickTime = if (view.getTag(R.id.last_click_img) != null) {
                    view.getTag(R.id.last_click_img) as Long
                } else {
                    0L
                }
                val elapsedTime = now - lastClickTime

                // Minimum interval from the tag, -1 when unset
                val minClickDelay = if (view.getTag(R.id.min_click_delay) != null) {
                    view.getTag(R.id.min_click_delay) as Long
                } else {
                    -1L
                }
                // With a 500 ms delay, a last click at 1000 and a tap at 1300, elapsed is 300 and
                // the tap is dropped. An unset delay of -1 lets every tap through.
                val shouldInvoke = elapsedTime >= minClickDelay
                // Update last click tag
                view.setTag(R.id.last_click_img, now)

                if (shouldInvoke) {
                    val onSingleClick = argument as (View) -> Unit
                    onSingleClick(view)
                }
            }
            7 -> {
                val fragment = owner as ThemeListFragment
                val item = argument as MenuItem
                // Hands the menu item to the theme list fragment as if it came from the options
                // menu.
                fragment.onOptionsItemSelected(item)
            }
            8 -> {
                val fragment = owner as CoinsFragment
                val context = fragment.requireActivity()
                // The rewarded video starts loading before the fragment is dismissed.
                // requireActivity throws if the fragment is detached.
                AdPlacement.rewardedVideo.load(context, true)
                com.bumptech.glide.AppHelpers.dismissAllowingStateLoss(fragment)
                val watchVideoArgs = argument as WatchVideoArgs?
                if (watchVideoArgs != null) {
                    // The report is sent only when watch video arguments were given.
                    ReportEvents.reportWatchVideo(
                        watchVideoArgs.source, 101, watchVideoArgs.balance,
                        watchVideoArgs.extraBundle
                    )
                }
            }
            9 -> {
                val adapter = owner as PathAdapter
                val shapePath = argument as Path
                // Shows the tapped shape on the overlay, then moves the selected state from the
                // stored view to this one, so one shape item stays selected.
                adapter.shapeCallback.host.shapeOverlayView.setShapePath(shapePath)
                adapter.itemSelectShapeHolder?.isSelected = false
                v.isSelected = true
                adapter.itemSelectShapeHolder = v
            }
            10 -> {
                val holder = owner as DiyPhotoTextHolder
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val adapter = argument as PhotoPromotionAdapter
                    // Like kind 1, taps on unbound holders are dropped, and the adapter's callback
                    // is optional.
                    adapter.onItemClick?.invoke(adapter.data[position], position)
                }
            }
            11 -> {
                val onClickListener = owner as FeedCallbackFunction
                val item = argument as Theme
                onClickListener.invoke(item)
            }
            12 -> {
                val fragment = owner as MainFragment
                val item = argument as MenuItem
                fragment.onOptionsItemSelected(item)
            }
            13 -> {
                val currentTime = System.currentTimeMillis()
                // One time is shared by every kind 13 listener. With the last accepted tap at
                // 5000, a tap at 5800 is dropped and one at 6001 passes. A tap exactly 1000 ms
                // later is still dropped, and only accepted taps move the time.
                if (currentTime - ClickThrottle.lastClickTime > 1000) {
                    ClickThrottle.lastClickTime = currentTime
                    val onClickListener = owner as CallbackDispatcher
                    val wallpaper = argument as Wallpaper
                    onClickListener.invoke(wallpaper)
                }
            }
            14 -> {
                // Null arguments still log the event, with an empty bundle.
                val args = owner as WallpaperArgs?
                val wallpaper = args?.wallpaper
                val activity = argument as SetWpSuccessActivity
                val reportSource = activity.source
                AnalyticsLogger.logEvent(
                    "set_success", "history_click",
                    if (wallpaper != null) {
                        ReportEvents.wallpaperBundle(reportSource, wallpaper)
                    } else {
                        Bundle.EMPTY
                    }
                )
                val i = Intent(activity, MyWallpaperActivity::class.java)
                val myWallpaperArgs = MyWallpaperArgs("set_success", "Saved")
                // The arguments are stored under this key before the launch, then this screen
                // finishes.
                ArgsHolder.put(myWallpaperArgs, "my_wallpaper_args")
                com.bumptech.glide.AppHelpers.startActivitySafely(activity, i)
                activity.finish()
            }
            15 -> {
                val adapterPosition = (argument as SubscriptionViewHolder).bindingAdapterPosition
                val adapter = owner as SubscriptionAdapter
                // Single selection: both the old and new rows are redrawn, so moving from row 2 to
                // row 0 refreshes rows 2 and 0. Tapping the selected row refreshes it twice.
                val lastSelectedPosition = adapter.selectedIndex
                adapter.selectedIndex = adapterPosition
                adapter.notifyItemChanged(lastSelectedPosition)
                adapter.notifyItemChanged(adapterPosition)
            }
            16 -> {
                val adapter = owner as FloatItemAdapter
                val floatItem = argument as FloatItemHolder
                val position = floatItem.adapterPosition
            }
            else -> {
                // Any other kind, negatives included, is treated as a theme wallpaper tap with no
                // throttle.
                val onClickListener = owner as CallbackDispatcher
                val wallpaper = argument as ThemeWallpaper
                onClickListener.invoke(wallpaper)
            }
        }
    }

    /**
     * Shorthand for kind 0, a plain item click passed to handler.
     */
    constructor(holder: RecyclerView.ViewHolder, handler: ItemClickHandler) : this(0, holder, handler)
}
