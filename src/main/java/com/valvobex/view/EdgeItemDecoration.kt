/*
 * Gives the first and last adapter items their own offset rects and every other item a shared
 * default rect, copied into outRect on each layout pass.
 */
package com.valvobex.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * [RecyclerView.ItemDecoration]实现，将Rect从外到内的设置，转换为item从首到尾的设置。
 * 通常需要精确设置首部、尾部的item偏移，中间的item偏移取默认值时使用。
 */
class EdgeItemDecoration(
    private val firstRect: Rect,
    private val lastRect: Rect,
    private val defaultRect: Rect
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // Views without an adapter position keep the zero offsets set by super.
        if (position == RecyclerView.NO_POSITION) return
        val itemCount = state.itemCount
        // With a single item, position 0 matches first, so it gets firstRect and never lastRect.
        when (position) {
            0 -> {
                outRect.set(firstRect)
            }
            itemCount - 1 -> {
                outRect.set(lastRect)
            }
            else -> {
                outRect.set(defaultRect)
            }
        }
    }
}
