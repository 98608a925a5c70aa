/*
 * Binds one wallpaper cell in the feed grid. It sets a tag icon from the wallpaper type and shows
 * the coin price only in one case. It then loads the thumbnail with Glide at a size worked out
 * from the section's grid setting, and routes taps to the item callback. Every branch sets each
 * view's visibility explicitly, so a recycled holder never keeps state from its previous item.
 */
package com.valvobex.wallpaper.ui.feed

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.Wallpaper
import app.databinding.RatioImageBinding
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import transition.DrawableTransition
import util.ViewBindings
import views.ViewVisibility

class WallpaperViewHolder(
    private val binding: RatioImageBinding,
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(
        wallpaper: Wallpaper,
        isSubscribed: Boolean,
        onItemClick: Function1<Wallpaper, Unit>,
    ) {
        val typeTagIcon = this.binding.imageView
        // Types 1, 2 and 3 pick the subscribe, coin or ad tag. Any other type hides the icon so it
        // takes no space.
        when (wallpaper.type) {
            1 -> {
                typeTagIcon.setImageDrawable(ViewBindings.subscribeTag(typeTagIcon.context))
                ViewVisibility.setVisible(typeTagIcon)
            }

            2 -> {
                typeTagIcon.setImageDrawable(ViewBindings.coinTag(typeTagIcon.context))
                ViewVisibility.setVisible(typeTagIcon)
            }

            3 -> {
                typeTagIcon.setImageDrawable(ViewBindings.adTag(typeTagIcon.context))
                ViewVisibility.setVisible(typeTagIcon)
            }

            else -> ViewVisibility.setGone(typeTagIcon)
        }
        val valueLayout = this.binding.frameView
        // The coin count shows only when isSubscribed is true and the wallpaper is coin-locked.
        // Otherwise the layout becomes invisible but keeps its space, so the cells line up. For
        // example, a lock.coinCount of 30 shows "30".
        if (isSubscribed && wallpaper.lockedByCoin) {
            val lockCoinAmount = wallpaper.lock.coinCount
            this.binding.textView.setText(lockCoinAmount.toString())
            ViewVisibility.setVisible(valueLayout)
        } else {
            ViewVisibility.setInvisible(valueLayout)
        }
        // Applies pending data binding updates now instead of on the next frame, before the image
        // load starts.
        this.binding.executePendingBindings()
        val context = this.binding.root.context
        val effectGrid = wallpaper.sectionItem.effectGrid
        // The pair holds width then height for effectGrid. Passing it to override makes Glide
        // decode the thumbnail at the cell size instead of the full image size.
        val itemSize = GridItemSizes.getItemSize(context, effectGrid)
        val width = itemSize.first
        val height = itemSize.second
        val reduceMotion = ViewBindings.shouldReduceMotion(context)
        val transition: DrawableTransitionOptions
        if (reduceMotion) {
            transition = DrawableTransition.withNoTransition()
        } else {
            transition = DrawableTransitionOptions.withCrossFade()
        }
        val ratioImage = this.binding.ratioImage
        Glide.with(ratioImage.context).load(wallpaper.thumbUrl).transition(transition).placeholder(R.drawable.card_replace).skipMemoryCache(reduceMotion).override(width, height).into(ratioImage)
        // A new listener holding this wallpaper and kind 1 is set on each bind, so a recycled cell
        // reports its current item.
        ratioImage.setOnClickListener(WallpaperClickListener(onItemClick, wallpaper, 1))
    }

    companion object {
        public final val viewType: Int = 0
    }
}
