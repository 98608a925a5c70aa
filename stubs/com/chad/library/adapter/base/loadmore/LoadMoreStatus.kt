// Stand-in for com.chad.library.adapter.base.loadmore.LoadMoreStatus (BaseRecyclerViewAdapterHelper 3).
package com.chad.library.adapter.base.loadmore

enum class LoadMoreStatus {
    Complete,
    Loading,
    Fail,
    End
}
