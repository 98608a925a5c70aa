/*
 * Binds one widget card in a list and loads its picture. convert reads the source string and the
 * row position to choose the card's real size, shape and margins, and records that size per
 * position. It then sets the VIP, add/remove and lock indicators from subscription and unlock
 * state, and passes the chosen size to loadImage. loadImage picks the first usable URL in this
 * order: the preview photo, a category- and size-specific background or image, then the plain img.
 * It loads that URL with Glide at the dimensions WidgetManager gives for the size. Subclasses
 * supply the source and the default size.
 */
package com.valvobex.wallpaper.widget.adapter

import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.collection.SparseArrayCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import transition.DrawableTransition
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvobex.view.RatioCardView
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.model.WidgetCategory
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize
import com.valvobex.wallpaper.widget.utils.DeviceUtils

/**
 * The widgetSize and source parameters are not stored here, so subclasses keep their own copies
 * and return them from getSource and getWidgetSize.
 */
abstract class BaseWidgetProvider(
    widgetSize: WidgetSize,
    source: String,
) : BaseItemProvider<Any>() {

    /**
     * Compared with the holder's adapter position for locked VIP rows in theme_detail, where a
     * match shows the progress bar instead of the unlock text; -1 matches no row.
     */
    var lastPosition = -1

    /**
     * Size actually used for each bound row, keyed by binding adapter position and overwritten on
     * every rebind; the initial capacity is 0.
     */
    val sizeByPosition = SparseArrayCompat<WidgetSize>(0)

    override fun convert(
        holder: BaseViewHolder,
        item: Any,
    ) {
        // Items that are not WidgetInfo leave the recycled view exactly as it was.
        if (item is WidgetInfo) {
            val widgetInfo = item
            val cardView = holder.getViewOrNull<RatioCardView>(R.id.cardView)
            val layoutContent = holder.getViewOrNull<RelativeLayout>(R.id.layoutContent)

            // Starts as the provider's default; only home_list and theme_detail replace it by
            // position.
            var realSize: WidgetSize = getWidgetSize()
            val itemPosition = holder.layoutPosition

            val screenWidth = DeviceUtils.screenWidth
            // 5 dp converted to pixels, used as padding on wide cards and as side margins on small
            // ones.
            val space16 = DeviceUtils.dpToPxRounded(5)

            val layoutParams = cardView?.layoutParams
            when {
                (getSource() == "home_list" || getSource() == "theme_detail") -> {
                    // Every third row, starting at 0, is a full-width MEDIUM card and the rest are
                    // SMALL: positions 0, 3 and 6 are medium, and 1, 2, 4 and 5 are small.
                    if (itemPosition % 3 == 0) {
                        realSize = WidgetSize.MEDIUM
                        // -1 is MATCH_PARENT.
                        layoutParams?.width = -1
                        cardView?.ratio = 2f
                        layoutContent?.layoutParams?.width = -1
                        val contentLayoutParams = (layoutContent?.layoutParams as? ViewGroup.MarginLayoutParams)
                        if (contentLayoutParams != null) {
                            // Margins are cleared here and set in the small branch because a
                            // recycled view keeps whatever margins its previous row left.
                            contentLayoutParams.setMarginEnd(0)
                            contentLayoutParams.setMarginStart(0)
                            layoutContent?.layoutParams = contentLayoutParams
                        }

                        // Wide cards inset the content with padding, while small cards use margins
                        // and reset the padding to zero.
                        layoutContent?.setPadding(space16, 0, space16, 0)
                    } else {
                        realSize = WidgetSize.SMALL
                        layoutContent?.layoutParams?.width = -1
                        cardView?.ratio = 1f
                        val contentLayoutParams = (layoutContent?.layoutParams as? ViewGroup.MarginLayoutParams)
                        if (contentLayoutParams != null) {
                            contentLayoutParams.setMarginStart(space16)
                            contentLayoutParams.setMarginEnd(space16)

                            layoutContent?.layoutParams = contentLayoutParams
                        }

                        layoutContent?.setPadding(0, 0, 0, 0)
                    }
                }

                // The library keeps the provider's own size and only adjusts width and margins.
                getSource() == "widget_library" -> {
                    val leftRightMargin = DeviceUtils.dpToPxRounded(10)

                    cardView?.ratio = if (realSize == WidgetSize.MEDIUM) 2f else 1f
                    layoutParams?.let {
                        if (realSize == WidgetSize.SMALL) {
                            // A small card takes 42% of the screen width; on a 1080 px screen that
                            // is 453.6, which truncates to 453 px.
                            val screenWidth = screenWidth * 0.42
                            it.width = screenWidth.toInt()
                        } else {
                            it.width = ViewGroup.LayoutParams.MATCH_PARENT
                        }
                    }

                    val bottomMargin = DeviceUtils.dpToPxRounded(15)

                    layoutContent?.apply {
                        // This cast is unchecked, so the item layout must give layoutContent
                        // margin-capable params or binding throws.
                        val contentLayoutParams = this.layoutParams as ViewGroup.MarginLayoutParams

                        contentLayoutParams.leftMargin = leftRightMargin
                        contentLayoutParams.rightMargin = leftRightMargin
                        contentLayoutParams.bottomMargin = bottomMargin
                        this.layoutParams = contentLayoutParams
                        setPadding(0, 0, 0, 0)
                    }
                }

                else -> {
                    cardView?.ratio = if (realSize == WidgetSize.MEDIUM) 2f else 1f

                    if (realSize == WidgetSize.SMALL) {
                        val margin = DeviceUtils.dpToPxRounded(80).toDouble()
                        // Two small cards share the width left after 80 dp; on a 1080 px screen at
                        // density 3 that is (1080 − 240) × 0.5 = 420 px each.
                        val screenWidth = (screenWidth - margin) * 0.5
                        layoutParams?.width = screenWidth.toInt()
                    } else {
                        layoutParams?.width = -1
                    }
                }
            }
            // Reassigning the params makes the width change take effect; any exception from it is
            // swallowed.
            runCatching {
                cardView?.let {
                    it.layoutParams = layoutParams
                }
            }

            // Stored after the branches so it reflects any override made by position.
            sizeByPosition.put(holder.bindingAdapterPosition, realSize)

            val ivVip = holder.getViewOrNull<ImageView>(R.id.vipIcon)
            val hasRemoveVip = SubscriptionStateHelper.isRemoveAdsSubscribed()
            val hasUnlockedVip = WidgetManager.isUnlocked(widgetInfo)

            // The VIP badge depends only on source and VIP flag, so it stays visible even after
            // the item is unlocked.
            ivVip?.visibility = if ((getSource() == "home_list" || getSource() == "unlock_dialog") && widgetInfo.isVip()) {
                View.VISIBLE
            } else {
                View.GONE
            }

            val tvVipTip = holder.getViewOrNull<TextView>(R.id.tvVipTip)
            // The tip shows only in theme_detail, and only for items that are not a locked VIP:
            // non-VIP items, unlocked items, or when remove-ads is active.
            tvVipTip?.visibility = if ((widgetInfo.isVip() && !hasUnlockedVip && !hasRemoveVip) || getSource() != "theme_detail") {
                View.GONE
            } else {
                View.VISIBLE
            }
            val ivAdd = holder.getViewOrNull<View>(R.id.ivAdd)
            val ivRemove = holder.getViewOrNull<View>(R.id.ivRemove)

            when {
                (getSource() == "widget_library") -> {
                    // A widgetId of 0 shows the add button; any other value shows the remove
                    // button.
                    if (widgetInfo.widgetId == 0) {
                        ivAdd?.visibility = View.VISIBLE
                        ivRemove?.visibility = View.GONE
                    } else {
                        ivAdd?.visibility = View.GONE
                        ivRemove?.visibility = View.VISIBLE
                    }
                }
                else -> {
                    ivAdd?.visibility = View.GONE
                    ivRemove?.visibility = View.GONE
                }
            }

            val layoutLock = holder.getViewOrNull<FrameLayout>(R.id.layoutLock)
            val tvUnlock = holder.getViewOrNull<TextView>(R.id.tvUnlock)
            val pb = holder.getViewOrNull<ProgressBar>(R.id.pb)

            // The lock overlay can appear only for a locked VIP item in theme_detail; every other
            // case hides it along with the progress bar.
            if (hasRemoveVip || !widgetInfo.isVip() || hasUnlockedVip || getSource() != "theme_detail") {
                tvUnlock?.visibility = View.VISIBLE
                pb?.visibility = View.GONE
                layoutLock?.visibility = View.GONE
            } else {
                // In this branch layoutLock's visibility is left as it was, so the bar shows over
                // whatever overlay state the view already had.
                if (lastPosition == holder.adapterPosition) {
                    tvUnlock?.visibility = View.GONE
                    pb?.visibility = View.VISIBLE
                } else {
                    layoutLock?.visibility = View.VISIBLE
                    tvUnlock?.visibility = View.VISIBLE
                    pb?.visibility = View.GONE
                }
            }
            // Passes realSize rather than the default, so the image is chosen and sized for the
            // card's actual shape.
            loadImage(holder, item, realSize)
        }
    }

    /**
     * Overridable, so subclasses can replace the whole URL choice and load.
     */
    open fun loadImage(
        holder: BaseViewHolder,
        item: Any,
        widgetSize: WidgetSize,
    ) {
        if (item is WidgetInfo) {
            val widgetInfo = item
            val ivImage = holder.getViewOrNull<ImageView>(R.id.ivImage)
            val cardView = holder.getViewOrNull<RatioCardView>(R.id.cardView)

            if (ivImage != null) {
                // Fills the card and crops to it, whatever ratio the card was given above.
                ivImage.layoutParams.height = -1
                ivImage.layoutParams.width = -1
                ivImage.scaleType = ImageView.ScaleType.CENTER_CROP
                var imageUrl: String? = null
                // The first entry of photos is used only when that list is non-empty, and
                // photoPreview replaces it when set.
                if (!widgetInfo.photos?.first.isNullOrEmpty()) {
                    imageUrl = widgetInfo.photos?.first?.get(0)
                    if (!TextUtils.isEmpty(widgetInfo.photoPreview)){
                        imageUrl = widgetInfo.photoPreview
                    }
                }
                // The category-specific choice runs only when no photo URL was found.
                if (TextUtils.isEmpty(imageUrl)){
                    when (widgetInfo.widgetCategory) {
                        WidgetCategory.PHOTO -> {
                            imageUrl = getBgForSize(widgetInfo, widgetSize)
                        }
                        WidgetCategory.BATTERY->{
                            // Battery layout 4 searches bg for an entry containing bg_s, bg_m or
                            // bg_l to match the size. It then falls back to the first bg entry,
                            // then to the size field. A null bg list leaves the URL empty for the
                            // img fallback below.
                            if (widgetInfo.widgetLayout == 4) {
                                val bg = widgetInfo.bg
                                if (bg != null) {
                                    imageUrl = when (widgetSize) {
                                        WidgetSize.SMALL -> bg.find { it.contains("bg_s") }
                                        WidgetSize.MEDIUM -> bg.find { it.contains("bg_m") }
                                        WidgetSize.LARGE -> bg.find { it.contains("bg_l") }
                                    }
                                    if (imageUrl.isNullOrEmpty()) {
                                        imageUrl = bg.firstOrNull()
                                    }
                                    if (imageUrl.isNullOrEmpty()) {
                                        imageUrl = when (widgetSize) {
                                            WidgetSize.SMALL -> widgetInfo.bgS
                                            WidgetSize.MEDIUM -> widgetInfo.bgM
                                            WidgetSize.LARGE -> widgetInfo.bgL
                                        }
                                    }
                                }
                            } else {
                                imageUrl = getImgForSize(widgetInfo, widgetSize)
                            }
                        }
                        WidgetCategory.CALENDAR -> {
                            // Calendar layouts 1 to 3 use background fields, and every other
                            // layout uses image fields.
                            if (widgetInfo.widgetLayout in 1..3) {
                                imageUrl = getBgForSize(widgetInfo, widgetSize)
                            } else {
                                imageUrl = getImgForSize(widgetInfo, widgetSize)
                            }
                        }
                        WidgetCategory.DAILY_QUOTE -> imageUrl = getBgForSize(widgetInfo, widgetSize)

                        WidgetCategory.CLOCK -> {
                            imageUrl = getBgForSize(widgetInfo, widgetSize)

                        }

                        WidgetCategory.DIGITAL_CLOCK -> {
                            // Digital clock layouts 1 to 6 use backgrounds, and all others use
                            // images.
                            imageUrl = when (widgetInfo.widgetLayout) {
                                in 1..6 -> getBgForSize(widgetInfo, widgetSize)
                                else -> getImgForSize(widgetInfo, widgetSize)
                            }
                        }
                        else -> {
                            imageUrl = getImgForSize(widgetInfo, widgetSize)
                        }
                    }

                }

                // Last fallback; if img is also empty, Glide still receives the empty value and
                // shows the placeholder.
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = widgetInfo.img
                }
                // Skips the card colour and the load entirely when the helper reports the context
                // as destroyed.
                if (!com.bumptech.glide.AppHelpers.isActivityDestroyed(ivImage.context)) {
                    cardView?.setCardBackgroundColor(ContextCompat.getColor(ivImage.context, R.color.color_ffffff))

                    // Low-memory state is checked once and cached; such devices skip the cross-fade
                    if (com.bumptech.glide.d_2.d == null) {
                        val activityManager = ivImage.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        val memoryInfo = ActivityManager.MemoryInfo()
                        activityManager.getMemoryInfo(memoryInfo)
                        // Counts as low memory when available memory is below 1,000,000,000 bytes.
                        com.bumptech.glide.d_2.d = memoryInfo.availMem < 1000000000L
                    }
                    // An unset value is treated as not low memory, so the cross-fade is used.
                    val isLowMemory = com.bumptech.glide.d_2.d ?: false
                    val transition = if (isLowMemory) {
                        DrawableTransition.withNoTransition()
                    } else {
                        DrawableTransitionOptions.withCrossFade()
                    }

                    // The width and height pair sets the decode size, so the bitmap matches the
                    // widget rather than the view.
                    val size = WidgetManager.getWidgetDimensions(widgetSize)

                    // skipMemoryCache makes every bind decode again instead of reusing an
                    // in-memory bitmap; grey shows until the load finishes.
                    com.bumptech.glide.Glide.with(ivImage.context)
                        .load(imageUrl)
                        .skipMemoryCache(true)
                        .transition(transition)
                        .override(size.first,size.second)
                        .placeholder(R.color.color_eeeeee)
                        .into(ivImage)
                }
            }
        }
    }

    /**
     * Compared against home_list, theme_detail, widget_library and unlock_dialog; any other value
     * takes the default sizing branch.
     */
    abstract fun getSource(): String
    abstract fun getWidgetSize(): WidgetSize

    companion object {

        /**
         * Returns the background field for the size, which may be null.
         */
        fun getBgForSize(widgetInfo: WidgetInfo, size: WidgetSize): String? = when (size) {
            WidgetSize.SMALL -> widgetInfo.bgS
            WidgetSize.MEDIUM -> widgetInfo.bgM
            WidgetSize.LARGE -> widgetInfo.bgL
        }

        /**
         * Same as getBgForSize, but for the image fields.
         */
        fun getImgForSize(widgetInfo: WidgetInfo, size: WidgetSize): String? = when (size) {
            WidgetSize.SMALL -> widgetInfo.imgS
            WidgetSize.MEDIUM -> widgetInfo.imgM
            WidgetSize.LARGE -> widgetInfo.imgL
        }
    }
}
