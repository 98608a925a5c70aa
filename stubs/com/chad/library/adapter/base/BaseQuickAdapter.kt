// Stand-in for com.chad.library.adapter.base.BaseQuickAdapter (BaseRecyclerViewAdapterHelper 3): a
// RecyclerView.Adapter over a mutable data list that inflates layoutResId for each row, binds rows
// through convert, dispatches item and child clicks, and (for adapters implementing LoadMoreModule)
// appends the load-more footer. Header, footer and empty views of the library are not provided.
package com.chad.library.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType

/**
 * Unlike the library, rows get no appear animation and no long-click listener can be set; only
 * click listeners for whole items and for registered child views exist in this stub.
 */
abstract class BaseQuickAdapter<T, VH : BaseViewHolder> @JvmOverloads constructor(
    @LayoutRes private val layoutResId: Int,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {

    var data: MutableList<T> = data ?: arrayListOf()
        internal set

    private var mOnItemClickListener: OnItemClickListener? = null
    private var mOnItemChildClickListener: OnItemChildClickListener? = null
    private val childClickViewIds = LinkedHashSet<Int>()
    private var mLoadMoreModule: BaseLoadMoreModule? = null

    internal var recyclerViewOrNull: RecyclerView? = null
        private set

    init {
        if (this is LoadMoreModule) {
            mLoadMoreModule = this.addLoadMoreModule(this)
        }
    }

    val recyclerView: RecyclerView
        get() = checkNotNull(recyclerViewOrNull) { "Please get it after onAttachedToRecyclerView()" }

    val context: Context
        get() = recyclerView.context

    /** Throws unless the adapter implements LoadMoreModule, as in the library. */
    val loadMoreModule: BaseLoadMoreModule
        get() = checkNotNull(mLoadMoreModule) { "Please first implements LoadMoreModule" }

    protected abstract fun convert(holder: VH, item: T)

    protected open fun convert(holder: VH, item: T, payloads: List<Any>) {}

    override fun getItemCount(): Int = data.size + if (hasLoadMoreFooter()) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (hasLoadMoreFooter() && position == data.size) LOAD_MORE_VIEW else getDefItemViewType(position)

    protected open fun getDefItemViewType(position: Int): Int = super.getItemViewType(position)

    private fun hasLoadMoreFooter(): Boolean = mLoadMoreModule?.hasLoadMoreView() == true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        if (viewType == LOAD_MORE_VIEW) {
            val module = loadMoreModule
            val holder = createBaseViewHolder(module.loadMoreView.getRootView(parent))
            module.setupViewHolder(holder)
            return holder
        }
        val holder = onCreateDefViewHolder(parent, viewType)
        bindViewClickListener(holder, viewType)
        onItemViewHolderCreated(holder, viewType)
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        mLoadMoreModule?.autoLoadMore(position)
        if (holder.itemViewType == LOAD_MORE_VIEW) {
            mLoadMoreModule?.let { it.loadMoreView.convert(holder, position, it.loadMoreStatus) }
            return
        }
        convert(holder, getItem(position))
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        mLoadMoreModule?.autoLoadMore(position)
        if (holder.itemViewType == LOAD_MORE_VIEW) {
            mLoadMoreModule?.let { it.loadMoreView.convert(holder, position, it.loadMoreStatus) }
            return
        }
        convert(holder, getItem(position), payloads)
    }

    /**
     * Only keeps the RecyclerView; unlike the library, no span-size lookup is set on a
     * GridLayoutManager, so the load-more footer takes one cell rather than the whole row.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerViewOrNull = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerViewOrNull = null
    }

    protected open fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH =
        createBaseViewHolder(parent, layoutResId)

    protected open fun createBaseViewHolder(parent: ViewGroup, @LayoutRes layoutResId: Int): VH =
        createBaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))

    /** Builds VH (the holder class named in the subclass's type arguments) around view. */
    @Suppress("UNCHECKED_CAST")
    protected open fun createBaseViewHolder(view: View): VH {
        val holderClass = findHolderClass(javaClass)
        if (holderClass == null || holderClass == BaseViewHolder::class.java) return BaseViewHolder(view) as VH
        return try {
            if (holderClass.isMemberClass && !Modifier.isStatic(holderClass.modifiers)) {
                val ctor = holderClass.getDeclaredConstructor(javaClass, View::class.java)
                ctor.isAccessible = true
                ctor.newInstance(this, view) as VH
            } else {
                val ctor = holderClass.getDeclaredConstructor(View::class.java)
                ctor.isAccessible = true
                ctor.newInstance(view) as VH
            }
        } catch (e: ReflectiveOperationException) {
            BaseViewHolder(view) as VH
        }
    }

    private fun findHolderClass(start: Class<*>): Class<*>? {
        var c: Class<*>? = start
        while (c != null && c != Any::class.java) {
            val type = c.genericSuperclass
            if (type is ParameterizedType) {
                for (arg in type.actualTypeArguments) {
                    val raw = when (arg) {
                        is Class<*> -> arg
                        is ParameterizedType -> arg.rawType as? Class<*>
                        else -> null
                    }
                    if (raw != null && BaseViewHolder::class.java.isAssignableFrom(raw)) return raw
                }
            }
            c = c.superclass
        }
        return null
    }

    protected open fun onItemViewHolderCreated(viewHolder: VH, viewType: Int) {}

    protected open fun bindViewClickListener(viewHolder: VH, viewType: Int) {
        mOnItemClickListener?.let {
            viewHolder.itemView.setOnClickListener { v ->
                val position = viewHolder.bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                setOnItemClick(v, position)
            }
        }
        mOnItemChildClickListener?.let {
            for (id in childClickViewIds) {
                viewHolder.itemView.findViewById<View>(id)?.let { childView ->
                    if (!childView.isClickable) childView.isClickable = true
                    childView.setOnClickListener { v ->
                        val position = viewHolder.bindingAdapterPosition
                        if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                        setOnItemChildClick(v, position)
                    }
                }
            }
        }
    }

    protected open fun setOnItemClick(v: View, position: Int) {
        mOnItemClickListener?.onItemClick(this, v, position)
    }

    protected open fun setOnItemChildClick(v: View, position: Int) {
        mOnItemChildClickListener?.onItemChildClick(this, v, position)
    }

    open fun getItem(position: Int): T = data[position]

    /** Replaces the data with a copy of list (null clears it). */
    open fun setList(list: Collection<T>?) {
        if (list !== data) {
            data.clear()
            if (!list.isNullOrEmpty()) data.addAll(list)
        } else if (!list.isNullOrEmpty()) {
            val copy = ArrayList(list)
            data.clear()
            data.addAll(copy)
        } else {
            data.clear()
        }
        mLoadMoreModule?.reset()
        notifyDataSetChanged()
    }

    fun addChildClickViewIds(@IdRes vararg viewIds: Int) {
        for (id in viewIds) childClickViewIds.add(id)
    }

    fun getChildClickViewIds(): LinkedHashSet<Int> = childClickViewIds

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        mOnItemChildClickListener = listener
    }

    fun getOnItemClickListener(): OnItemClickListener? = mOnItemClickListener

    fun getOnItemChildClickListener(): OnItemChildClickListener? = mOnItemChildClickListener

    companion object {
        const val LOAD_MORE_VIEW = 0x10000555
    }
}
