/*
 * A LinearLayoutManager that reports no scrolling on either axis, so its RecyclerView cannot be
 * scrolled by touch.
 */
package com.valvobex.wallpaper.widget.fragment

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class NonScrollableLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
