/*
 * Renders the DIY page's grid from feed items diffed by FeedItemDiffCallback2. getItemViewType
 * sorts each item into a DIY wallpaper (type 1) or anything else (type 2), and onCreateViewHolder
 * builds an ImageView or an empty FrameLayout to match. onBindViewHolder then loads the wallpaper
 * image with Glide and routes taps to onItemClick, or hands the ad container to onAdContainer for
 * the caller to fill.
 */
package com.valvobex.wallpaper.ui.my.diy

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import com.valvobex.wallpaper.ui.my.FeedItemDiffCallback2

/**
 * The DIY page's list: one square cell per DIY wallpaper (its saved image), and a full-width cell
 * for the ad item (native ad or its placeholder) whose container is handed to [onAdContainer].
 */
class MyDiyListAdapter(
    val onItemClick: (DiyWallpaper) -> Unit,
    val onAdContainer: (ViewGroup) -> Unit,
) : ListAdapter<FeedItem, RecyclerView.ViewHolder>(FeedItemDiffCallback2) {

    class DiyHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    class AdHolder(val container: FrameLayout) : RecyclerView.ViewHolder(container)

    /** The item at [position], or null outside the list (for span lookups). */
    fun itemAt(position: Int): FeedItem? = currentList.getOrNull(position)

    /**
     * Any item that is not a DiyWallpaper is treated as the ad item.
     */
    override fun getItemViewType(position: Int): Int = if (getItem(position) is DiyWallpaper) 1 else 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            // Cell height is a third of the parent's width at 16:9. For example, a 1080-px parent
            // gives 360 and a 640-px-tall cell. Before layout the width is 0, so the cell wraps
            // its content instead.
            val size = parent.width / 3
            val image = ImageView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (size > 0) size * 16 / 9 else ViewGroup.LayoutParams.WRAP_CONTENT)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            DiyHolder(image)
        } else {
            val container = FrameLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            AdHolder(container)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when {
            holder is DiyHolder && item is DiyWallpaper -> {
                Glide.with(holder.image.context).load(item.imgUrl).into(holder.image)
                // The listener is reset on each bind, so a recycled cell opens the item it now
                // shows.
                holder.image.setOnClickListener { onItemClick(item) }
            }
            // This runs on every bind of the ad cell.
            holder is AdHolder -> onAdContainer(holder.container)
        }
    }
}
