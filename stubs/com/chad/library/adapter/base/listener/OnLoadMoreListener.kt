// Stand-in for com.chad.library.adapter.base.listener.OnLoadMoreListener (BaseRecyclerViewAdapterHelper 3).
package com.chad.library.adapter.base.listener

fun interface OnLoadMoreListener {
    fun onLoadMore()
}
