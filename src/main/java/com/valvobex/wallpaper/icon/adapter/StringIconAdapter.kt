/*
 * Binds a list of image URL strings into rows built from the layout resource passed in. Each row's
 * binding is attached once when the holder is created, and convert finds it again on the row's
 * root view. Rows without a binding are skipped. Images load through Glide with 10 dp rounded
 * corners, no memory cache, a placeholder and an ImageLoadListener in mode 0.
 */
package com.valvobex.wallpaper.icon.adapter

import android.graphics.drawable.Drawable

import androidx.databinding.DataBindingUtil

import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.widget.utils.RoundedCornerTransform

import app.databinding.ImageBinding
import app.databinding.ImageLayoutBinding
import extensions.shouldUseLowResolutionQuality
import app.utils.ScreenUtils

class StringIconAdapter(resId: Int) : BaseQuickAdapter<String, BaseViewHolder>(resId) {

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        // Attaches the row binding to the row's root, where convert finds it again.
        ImageLayoutBinding(viewHolder.itemView)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val binding = DataBindingUtil.getBinding<ImageBinding>(holder.itemView) ?: return
        // Comparing with true treats a null result as false, which keeps the cross-fade.
        val shouldUseLowResolution = context.shouldUseLowResolutionQuality() == true

        val imageTransition = if (shouldUseLowResolution) {
            GenericTransitionOptions.withNoTransition<Drawable>()
        } else {
            DrawableTransitionOptions.withCrossFade()
        }

        Glide.with(context)
            .load(item)
            .transition(imageTransition)
            .transform(RoundedCornerTransform(ScreenUtils.dpToPx(10)))
            .skipMemoryCache(true)
            .placeholder(R.drawable.bg_placeholder)
            .addListener(ImageLoadListener(binding, 0))
            .into(binding.imageView)
    }
}
