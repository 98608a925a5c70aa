// Stand-in for com.chad.library.adapter.base.loadmore.SimpleLoadMoreView (BaseRecyclerViewAdapterHelper 3).
// The library inflates its own layout; this stand-in builds the same four states in code.
package com.chad.library.adapter.base.loadmore

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SimpleLoadMoreView : BaseLoadMoreView() {

    override fun getRootView(parent: ViewGroup): View {
        val context = parent.context
        val density = context.resources.displayMetrics.density
        val root = FrameLayout(context)
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (55 * density).toInt())

        fun label(text: String, tag: String): TextView = TextView(context).apply {
            this.text = text
            this.tag = tag
            gravity = Gravity.CENTER
        }

        val loading = LinearLayout(context).apply {
            tag = TAG_LOADING
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            addView(ProgressBar(context), LinearLayout.LayoutParams((24 * density).toInt(), (24 * density).toInt()))
            addView(TextView(context).apply {
                text = "Loading…"
                setPadding((8 * density).toInt(), 0, 0, 0)
            })
        }
        val matchParent = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        root.addView(loading, FrameLayout.LayoutParams(matchParent))
        root.addView(label("Tap to load more", TAG_COMPLETE), FrameLayout.LayoutParams(matchParent))
        root.addView(label("Load failed, tap to retry", TAG_FAIL), FrameLayout.LayoutParams(matchParent))
        root.addView(label("No more data", TAG_END), FrameLayout.LayoutParams(matchParent))
        return root
    }

    /**
     * Finds the child by the tag that getRootView set, where the library's SimpleLoadMoreView
     * looks it up by view id through the holder; a row without that tag makes findViewWithTag give
     * null, and the non-null View return then throws.
     */
    override fun getLoadingView(holder: BaseViewHolder): View = holder.itemView.findViewWithTag(TAG_LOADING)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.itemView.findViewWithTag(TAG_COMPLETE)

    override fun getLoadEndView(holder: BaseViewHolder): View = holder.itemView.findViewWithTag(TAG_END)

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.itemView.findViewWithTag(TAG_FAIL)

    private companion object {
        const val TAG_LOADING = "load_more_loading_view"
        const val TAG_COMPLETE = "load_more_load_complete_view"
        const val TAG_FAIL = "load_more_load_fail_view"
        const val TAG_END = "load_more_load_end_view"
    }
}
