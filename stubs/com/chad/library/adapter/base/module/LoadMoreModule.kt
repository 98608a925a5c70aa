// Stand-in for com.chad.library.adapter.base.module.LoadMoreModule (BaseRecyclerViewAdapterHelper 3):
// an adapter that implements it gets a BaseLoadMoreModule (adapter.loadMoreModule).
package com.chad.library.adapter.base.module

import com.chad.library.adapter.base.BaseQuickAdapter

interface LoadMoreModule {
    fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule =
        BaseLoadMoreModule(baseQuickAdapter)
}
