// Stand-in for com.chad.library.adapter.base.loadmore.BaseLoadMoreView (BaseRecyclerViewAdapterHelper 3):
// the footer row of the load-more module, one child view per LoadMoreStatus.
package com.chad.library.adapter.base.loadmore

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseLoadMoreView {

    abstract fun getRootView(parent: ViewGroup): View

    abstract fun getLoadingView(holder: BaseViewHolder): View

    abstract fun getLoadComplete(holder: BaseViewHolder): View

    abstract fun getLoadEndView(holder: BaseViewHolder): View

    abstract fun getLoadFailView(holder: BaseViewHolder): View

    /** Shows the child of status and hides the others. */
    open fun convert(holder: BaseViewHolder, position: Int, loadMoreStatus: LoadMoreStatus) {
        show(getLoadingView(holder), loadMoreStatus == LoadMoreStatus.Loading)
        show(getLoadComplete(holder), loadMoreStatus == LoadMoreStatus.Complete)
        show(getLoadFailView(holder), loadMoreStatus == LoadMoreStatus.Fail)
        show(getLoadEndView(holder), loadMoreStatus == LoadMoreStatus.End)
    }

    private fun show(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
