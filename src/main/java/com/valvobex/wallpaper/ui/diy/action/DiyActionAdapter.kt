/*
 * Shows a list of Multiple items in one of two modes fixed by kind. Kind 0 shows DIY action tiles
 * and title rows, and any other kind shows a screen-ratio background tile and image cards loaded
 * with Glide. getItemViewType reads each item's own viewType. onCreateViewHolder picks the holder
 * from kind plus that view type, and onBindViewHolder dispatches on kind and the holder's runtime
 * class. itemClickListener must be set before holders are created, because the click handler is
 * attached only at creation.
 */
package com.valvobex.wallpaper.ui.diy.action

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.base.ActivityHost
import app.base.BaseActivity
import app.base.MultipleDiffCallback
import androidx.recyclerview.widget.DiffUtil
import com.valvobex.wallpaper.R
import app.base.ViewClickListener
import app.databinding.DiyActionTileBinding as DiyActionItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.b_2
import com.valvobex.ad.loader.LoaderHelper
import com.valvobex.view.RatioImageView
import com.valvobex.view.RatioLinearLayout
import com.valvobex.wallpaper.data.model.Multiple
import com.valvobex.wallpaper.data.model.diy.DiyActionItem
import com.valvobex.wallpaper.data.model.diy.ImageItem
import com.valvobex.wallpaper.ui.diy.bg.CardBgViewHolder
import com.valvobex.wallpaper.ui.diy.bg.RatioBgViewHolder
import com.valvobex.wallpaper.ui.feed.GridItemSizes
import app.databinding.TextItemBinding
import app.utils.ScreenUtils
import util.ViewBindings

class DiyActionAdapter(
    val kind: Int
) : ListAdapter<Multiple, RecyclerView.ViewHolder>(
    @Suppress("UNCHECKED_CAST")
    (MultipleDiffCallback() as DiffUtil.ItemCallback<Multiple>)
) {
    /**
     * Read only in onCreateViewHolder, so holders created while this is null never get a click
     * handler. It is cast to ActivityHost there, so the activity assigned must implement it or
     * creation throws ClassCastException.
     */
    var itemClickListener: BaseActivity<*>? = null
    fun getMultiple(pos: Int): Multiple {
        return getItem(pos)
    }
    /**
     * The view type comes from the item itself. 1 selects the title row in kind 0 or the ratio
     * tile otherwise, and any other value selects the action tile or image card.
     */
    override fun getItemViewType(position: Int): Int {
        return this.getMultiple(position).viewType
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val multiple = this.getMultiple(position)
        // In kind 0 only action tiles are bound; title holders pass through this method unchanged.
        when (this.kind) {
            0 -> {
                val maybeDiyActionViewHolder = holder as? DiyActionViewHolder
                if (maybeDiyActionViewHolder != null) {
                    // Any non-title item in kind 0 must be a DiyActionItem, or this cast throws
                    // ClassCastException.
                    val it = multiple as DiyActionItem
                    val binding = maybeDiyActionViewHolder.binding
                        (binding.backgroundView as AppCompatImageView).setBackground(it.bgDrawable)
                        (binding.textView as AppCompatTextView).setText(it.text)
                        (binding.iconView as AppCompatImageView).setImageDrawable(it.iconDrawable)
                }
            }
            else -> {
                // The ratio tile uses no item data; it only sizes its layout to the current screen
                // ratio on every bind.
                val maybeRatioBgViewHolder = holder as? RatioBgViewHolder
                if (maybeRatioBgViewHolder != null) {
                    val binding = maybeRatioBgViewHolder.binding
                    val context = (binding.c as RatioLinearLayout).getContext()
                    val ratio = ScreenUtils.getScreenRatio(context)
                    (binding.d as RatioLinearLayout).ratio = ratio
                } else {
                    val cardBgViewHolder = holder as? CardBgViewHolder
                    if (cardBgViewHolder != null) {
                        val item = this.getMultiple(position)
                        // The nullable cast guards only against null; an item of another Multiple
                        // type still throws ClassCastException.
                        val data = item as ImageItem?
                        if (data != null) {
                            val binding = cardBgViewHolder.binding
                            val context = (binding.ref as CardView).getContext()
                            val ratio = ScreenUtils.getScreenRatio(context)
                            val imageView = binding.helper as RatioImageView
                            // Giving the thumbnail the screen's ratio makes each card mirror the
                            // device's screen shape.
                            imageView.ratio = ratio
                            // Cell size for a three-column grid, returned as a pair and converted
                            // to ints for Glide's override.
                            val size = GridItemSizes.getItemSize(
                                context,
                                3
                            )
                            val width = (size.first as Number).toInt()
                            val height = (size.second as Number).toInt()
                            // The placeholder colour shows while loading, centerCrop fills the
                            // ratio-shaped view, and override decodes the image at cell size
                            // rather than at full resolution.
                            Glide.with(imageView.getContext())
                                .load(data.imgUrl)
                                .placeholder(R.color.white_20)
                                .centerCrop()
                                .override(width, height)
                                .into(imageView)
                        }
                    }
                }
            }
        }
    }
    /**
     * ListAdapter diffs the new list against the old one and applies the changes asynchronously.
     */
    override fun submitList(list: List<Multiple>?) {
        super.submitList(list)
        // Also rebinds every visible row at once, so holders refresh even where the diff finds
        // items equal.
        this.notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder = when (this.kind) {
            0 -> {
                // viewType 1 inflates a plain text title row; any other value in kind 0 builds an
                // action tile.
                if (viewType == 1) {
                    val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diy_action_title, parent, false)
                        ?: throw NullPointerException("rootView")
                    val textView = view as AppCompatTextView
                    TextItemBinding(textView, 0)
                    DiyActionTitleViewHolder(textView)
                } else {
                    val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diy_action, parent, false)
                    // Each required child is looked up by ID, and a missing one throws
                    // NullPointerException naming the resource, so a layout mismatch fails when
                    // the holder is created rather than when it is bound.
                    val backgroundView = ViewBindings.findChildViewById(R.id.iv_diy_action_bg, view) as AppCompatImageView?
                        ?: throw NullPointerException(
                            "Missing required view with ID: " + view.getResources().getResourceName(R.id.iv_diy_action_bg)
                        )
                    val iconView = ViewBindings.findChildViewById(R.id.iv_diy_action_icon, view) as AppCompatImageView?
                        ?: throw NullPointerException(
                            "Missing required view with ID: " + view.getResources().getResourceName(R.id.iv_diy_action_icon)
                        )
                    val textView = ViewBindings.findChildViewById(R.id.tv_diy_action, view) as AppCompatTextView?
                        ?: throw NullPointerException(
                            "Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_diy_action)
                        )
                    // The binding keeps the root card and the three children that onBindViewHolder
                    // fills.
                    val binding = DiyActionItemBinding(13, view as CardView, backgroundView, iconView, textView)
                    DiyActionViewHolder(binding)
                }
            }
            else -> {
                if (viewType == 1) {
                    val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diy_bg_ratio, parent, false)
                    val layout = view as RatioLinearLayout
                    // The gallery image is only checked for presence; it is not kept in the
                    // binding.
                    if (ViewBindings.findChildViewById(R.id.iv_diy_bg_gallery, view) as AppCompatImageView? == null) {
                        throw NullPointerException(
                            "Missing required view with ID: " + view.getResources().getResourceName(R.id.iv_diy_bg_gallery)
                        )
                    }
                    val binding = b_2(29, layout, layout)
                    RatioBgViewHolder(binding)
                } else {
                    // Any other view type outside kind 0 becomes an image card, whose binding is
                    // inflated by LoaderHelper.
                    val binding = LoaderHelper.inflate(LayoutInflater.from(parent.getContext()), parent)
                    CardBgViewHolder(binding)
                }
            }
        }
        val host = this.itemClickListener
        if (host != null) {
            // One listener per holder, attached once at creation, with the holder and host passed
            // in.
            holder.itemView.setOnClickListener(ViewClickListener(holder, host as ActivityHost))
        }
        return holder
    }
}
