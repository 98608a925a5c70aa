package com.valvobex.wallpaper.icon.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical LinearLayoutManager for lists whose data is replaced while a layout pass runs: the
 * IndexOutOfBoundsException RecyclerView throws on such an inconsistency is swallowed, and the
 * next pass lays the list out again. LinearLayoutManager does not use its context, so none is
 * needed.
 */
class WrapperLinearLayoutManager(context: Context? = null) : LinearLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // Inconsistency detected: skipped for this pass.
        }
    }

    override fun supportsPredictiveItemAnimations(): Boolean = false
}
