// Stand-in for com.chad.library.adapter.base.BaseProviderMultiAdapter (BaseRecyclerViewAdapterHelper 3):
// a BaseQuickAdapter whose rows are created and bound by the BaseItemProvider registered for their
// view type. Item clicks go to that provider's onClick when the adapter has no OnItemClickListener.
package com.chad.library.adapter.base

import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseProviderMultiAdapter<T> @JvmOverloads constructor(data: MutableList<T>? = null) :
    BaseQuickAdapter<T, BaseViewHolder>(0, data) {

    /** Providers by view type (private in the library; read by callers here). */
    val mItemProviders: SparseArray<BaseItemProvider<T>> by lazy(LazyThreadSafetyMode.NONE) { SparseArray() }

    /** The view type of the row at position. */
    protected abstract fun getItemType(data: List<T>, position: Int): Int

    open fun addItemProvider(provider: BaseItemProvider<T>) {
        provider.setAdapter(this)
        mItemProviders.put(provider.itemViewType, provider)
    }

    protected open fun getItemProvider(viewType: Int): BaseItemProvider<T>? = mItemProviders.get(viewType)

    override fun getDefItemViewType(position: Int): Int = getItemType(data, position)

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val provider = checkNotNull(getItemProvider(viewType)) {
            "ViewType: $viewType no such provider found，please use addItemProvider() first!"
        }
        provider.context = parent.context
        return provider.onCreateViewHolder(parent, viewType).also { provider.onViewHolderCreated(it, viewType) }
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        getItemProvider(holder.itemViewType)!!.convert(holder, item)
    }

    override fun convert(holder: BaseViewHolder, item: T, payloads: List<Any>) {
        getItemProvider(holder.itemViewType)!!.convert(holder, item, payloads)
    }

    override fun bindViewClickListener(viewHolder: BaseViewHolder, viewType: Int) {
        super.bindViewClickListener(viewHolder, viewType)
        if (getOnItemClickListener() == null) {
            viewHolder.itemView.setOnClickListener { v ->
                val position = viewHolder.bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val provider = mItemProviders.get(viewHolder.itemViewType) ?: return@setOnClickListener
                provider.onClick(viewHolder, v, data[position], position)
            }
        }
    }
}
