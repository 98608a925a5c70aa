/*
 * Shows a horizontally scrolling row of promotions inside the feed, with one PhotoPromotionAdapter
 * built per holder and exposed for the caller to fill.
 */
package com.valvobex.wallpaper.ui.feed

import android.content.Context
import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvobex.view.EdgeItemDecoration
import com.valvobex.view.HorizontalRecyclerView
import com.valvobex.wallpaper.ui.diy.photo.PhotoPromotionAdapter
import app.databinding.MultiViewBinding

class HorizontalListViewHolder(mContext: Context, binding: MultiViewBinding) :
    RecyclerView.ViewHolder(binding.root as HorizontalRecyclerView) {
    val adapter = PhotoPromotionAdapter(1)

    init {
        // The shared lazy value is cast without a check and first read when a holder is built; its
        // three rects go to the decoration's constructor in order.
        @Suppress("UNCHECKED_CAST")
        val decorationRects = FeedLazyValues.lazySecond as Lazy<Triple<Rect, Rect, Rect>>
        val decoration = EdgeItemDecoration(
            decorationRects.value.first,
            decorationRects.value.second,
            decorationRects.value.third
        )
        (binding.binding as HorizontalRecyclerView).run {
            // Added once per holder in init, so rebinding never stacks decorations.
            addItemDecoration(decoration)
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@HorizontalListViewHolder.adapter
        }
    }

    companion object {
        val viewType = 0
    }
}
