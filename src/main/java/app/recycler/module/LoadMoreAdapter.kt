package app.recycler.module

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule

/**
 * The load-more module of a quick adapter, keeping the adapter it pages so that checks such as
 * LoadMoreChecker can read its data.
 */
open class LoadMoreAdapter(val adapter: BaseQuickAdapter<*, *>) : BaseLoadMoreModule(adapter)
