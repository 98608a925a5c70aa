// Stand-in for com.chad.library.adapter.base.module.BaseLoadMoreModule (BaseRecyclerViewAdapterHelper 3):
// the load-more footer of an adapter. When enabled with a listener and the data is not empty, the
// adapter shows one footer row after the data; binding it while the status is Complete (the list
// scrolled to its end) switches to Loading and calls the listener, posted on the RecyclerView.
package com.chad.library.adapter.base.module

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class BaseLoadMoreModule(private val baseQuickAdapter: BaseQuickAdapter<*, *>) {

    private var loadMoreListener: OnLoadMoreListener? = null

    var loadMoreView: BaseLoadMoreView = SimpleLoadMoreView()

    var loadMoreStatus = LoadMoreStatus.Complete
        private set

    var isLoadEndMoreGone: Boolean = false
        private set

    /** Loads automatically when the footer comes into view; otherwise the footer must be tapped. */
    var isAutoLoadMore = true

    /** How many rows before the end the load starts. */
    var preLoadNumber = 1
        set(value) {
            if (value > 1) field = value
        }

    val isLoading: Boolean
        get() = loadMoreStatus == LoadMoreStatus.Loading

    val loadMoreViewPosition: Int
        get() = baseQuickAdapter.data.size

    var isEnableLoadMore = false
        set(value) {
            val oldHasLoadMore = hasLoadMoreView()
            field = value
            val newHasLoadMore = hasLoadMoreView()
            if (oldHasLoadMore) {
                if (!newHasLoadMore) baseQuickAdapter.notifyItemRemoved(loadMoreViewPosition)
            } else if (newHasLoadMore) {
                loadMoreStatus = LoadMoreStatus.Complete
                baseQuickAdapter.notifyItemInserted(loadMoreViewPosition)
            }
        }

    /** Sets the listener and enables loading more. */
    fun setOnLoadMoreListener(listener: OnLoadMoreListener?) {
        loadMoreListener = listener
        isEnableLoadMore = true
    }

    fun hasLoadMoreView(): Boolean {
        if (loadMoreListener == null || !isEnableLoadMore) return false
        if (loadMoreStatus == LoadMoreStatus.End && isLoadEndMoreGone) return false
        return baseQuickAdapter.data.isNotEmpty()
    }

    /** The current load finished; more may follow. */
    fun loadMoreComplete() {
        if (!hasLoadMoreView()) return
        loadMoreStatus = LoadMoreStatus.Complete
        baseQuickAdapter.notifyItemChanged(loadMoreViewPosition)
    }

    /** Nothing more to load; gone = true removes the footer. */
    @JvmOverloads
    fun loadMoreEnd(gone: Boolean = false) {
        if (!hasLoadMoreView()) return
        isLoadEndMoreGone = gone
        loadMoreStatus = LoadMoreStatus.End
        if (gone) {
            baseQuickAdapter.notifyItemRemoved(loadMoreViewPosition)
        } else {
            baseQuickAdapter.notifyItemChanged(loadMoreViewPosition)
        }
    }

    fun loadMoreFail() {
        if (!hasLoadMoreView()) return
        loadMoreStatus = LoadMoreStatus.Fail
        baseQuickAdapter.notifyItemChanged(loadMoreViewPosition)
    }

    fun loadMoreToLoading() {
        if (loadMoreStatus == LoadMoreStatus.Loading) return
        loadMoreStatus = LoadMoreStatus.Loading
        baseQuickAdapter.notifyItemChanged(loadMoreViewPosition)
        invokeLoadMoreListener()
    }

    internal fun setupViewHolder(viewHolder: BaseViewHolder) {
        viewHolder.itemView.setOnClickListener {
            when (loadMoreStatus) {
                LoadMoreStatus.Fail -> loadMoreToLoading()
                LoadMoreStatus.Complete -> if (!isAutoLoadMore) loadMoreToLoading()
                else -> Unit
            }
        }
    }

    internal fun autoLoadMore(position: Int) {
        if (!isAutoLoadMore || !hasLoadMoreView()) return
        if (position < baseQuickAdapter.itemCount - preLoadNumber) return
        if (loadMoreStatus != LoadMoreStatus.Complete) return
        loadMoreStatus = LoadMoreStatus.Loading
        invokeLoadMoreListener()
    }

    /** New data (setList / setNewInstance): loading more starts over. */
    internal fun reset() {
        if (loadMoreListener != null) {
            isEnableLoadMore = true
            isLoadEndMoreGone = false
            loadMoreStatus = LoadMoreStatus.Complete
        }
    }

    private fun invokeLoadMoreListener() {
        val recyclerView = baseQuickAdapter.recyclerViewOrNull
        if (recyclerView != null) {
            recyclerView.post { loadMoreListener?.onLoadMore() }
        } else {
            loadMoreListener?.onLoadMore()
        }
    }
}
