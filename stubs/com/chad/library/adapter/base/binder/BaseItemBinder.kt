// Stand-in for com.chad.library.adapter.base.binder.BaseItemBinder (BaseRecyclerViewAdapterHelper 3):
// creates and binds the rows of one item class inside a BaseBinderAdapter.
package com.chad.library.adapter.base.binder

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseBinderAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.ref.WeakReference

abstract class BaseItemBinder<T, VH : BaseViewHolder> {

    private var weakAdapter: WeakReference<BaseBinderAdapter>? = null

    internal fun attach(adapter: BaseBinderAdapter) {
        weakAdapter = WeakReference(adapter)
    }

    /** The adapter this binder was added to; throws before addItemBinder. */
    val adapter: BaseBinderAdapter
        get() = checkNotNull(weakAdapter?.get()) { "This binder has not been added to an adapter yet" }

    val context: Context
        get() = adapter.context

    abstract fun convert(holder: VH, data: T)

    open fun convert(holder: VH, data: T, payloads: List<Any>) {}

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH
}
