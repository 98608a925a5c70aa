/*
 * Supplies the theme banner pages: each page inflates item_theme_banner, shows a ThemeWallpaper
 * preview with 8 dp rounded corners, and reports taps. A tap posts the page's wallpaper, together
 * with its holder, to sourceLiveData. liveData exposes that pair read-only, and themeData maps it
 * to the ThemeWallpaper. Page data is read from the shared items list by position, so that list
 * must hold ThemeWallpaper objects in page order.
 */
package com.valvobex.wallpaper.ui.feed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.bumptech.glide.Glide
import com.valvobex.wallpaper.data.model.ThemeWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import app.databinding.MultiViewBinding
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.valvobex.wallpaper.R
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import util.ViewBindings
import transition.DrawableTransition
import app.utils.ScreenUtils

class WallpaperPagerAdapter(val source: String, val items: ArrayList<Any>) : BaseBannerAdapter<Any?>() {

    /**
     * postValue may be called from any thread; if several taps post before the main thread runs,
     * observers see only the last pair.
     */
    val sourceLiveData: MutableLiveData<Pair<Wallpaper, BaseViewHolder<Any?>>> = MutableLiveData()
    val liveData: LiveData<Pair<Wallpaper, BaseViewHolder<Any?>>> = sourceLiveData

    /** The theme of each clicked page; the home feed opens its preview sheet. */
    val themeData: LiveData<ThemeWallpaper> = sourceLiveData.map { it.first as ThemeWallpaper }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_theme_banner
    }

    override fun createViewHolder(parent: ViewGroup, itemView: View, viewType: Int): BaseViewHolder<Any?> {
        // Pages are forced to fill the pager in both directions, whatever root params the layout
        // declares.
        itemView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // A page layout without thumb_view fails fast, with the resource name in the message.
        val thumbView = ViewBindings.findChildViewById(R.id.thumb_view, itemView) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + itemView.resources.getResourceName(R.id.thumb_view)
            )
        val view = itemView as ConstraintLayout
        val binding = MultiViewBinding(view, thumbView, 6)
        val holder = WallpaperFeedItemHolder(view)
        holder.binding = binding
        return holder
    }

    override fun bindData(vh: BaseViewHolder<Any?>, _item: Any?, position: Int, pageSize: Int) {
        // The shown wallpaper comes from items by position, and a non-ThemeWallpaper entry there
        // makes that cast throw.
        val item = _item as ThemeWallpaper?
        val wallpaper: Wallpaper = items[position] as ThemeWallpaper
        if (vh is WallpaperFeedItemHolder) {
            // A null context or a false check keeps the cross-fade and the memory cache; only true
            // turns both off.
            val haveCornerRadius = vh.itemView.context?.let { ViewBindings.shouldSkipTransition(it) }
            val options = if (haveCornerRadius == true) {
                DrawableTransition.withNoTransition()
            } else {
                DrawableTransition.withCrossFade()
            }
            Glide.with(vh.itemView.context).load(wallpaper.preview).transition(options).placeholder(R.drawable.card_replace)
                .skipMemoryCache(haveCornerRadius == true)
                .transform(RoundedCorners(ScreenUtils.dpToPx(8).toInt()))
                .into(vh.binding.binding as ImageView)
        }
        vh?.itemView?.setOnClickListener {
            sourceLiveData.postValue(Pair(wallpaper, vh))
        }
    }
}
