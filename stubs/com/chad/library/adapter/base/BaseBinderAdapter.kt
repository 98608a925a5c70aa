// Stand-in for com.chad.library.adapter.base.BaseBinderAdapter (BaseRecyclerViewAdapterHelper 3): a
// multi-type adapter whose rows are created and bound by the BaseItemBinder registered for the
// item's class. The view type of a row is the index of its class in registration order.
package com.chad.library.adapter.base

import android.view.ViewGroup
import com.chad.library.adapter.base.binder.BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class BaseBinderAdapter @JvmOverloads constructor(list: MutableList<Any>? = null) :
    BaseQuickAdapter<Any, BaseViewHolder>(0, list) {

    private val classes = ArrayList<Class<*>>()
    private val binders = ArrayList<BaseItemBinder<Any, BaseViewHolder>>()

    /** Registers binder for items of clazz; a second registration for the same class replaces it. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> addItemBinder(clazz: Class<out T>, baseItemBinder: BaseItemBinder<T, *>): BaseBinderAdapter {
        val binder = baseItemBinder as BaseItemBinder<Any, BaseViewHolder>
        binder.attach(this)
        val index = classes.indexOf(clazz)
        if (index >= 0) binders[index] = binder else {
            classes.add(clazz)
            binders.add(binder)
        }
        return this
    }

    inline fun <reified T : Any> addItemBinder(baseItemBinder: BaseItemBinder<T, *>): BaseBinderAdapter =
        addItemBinder(T::class.java, baseItemBinder)

    /** The binder for viewType; throws when none was registered for it. */
    fun getItemBinder(viewType: Int): BaseItemBinder<Any, BaseViewHolder> =
        binders.getOrNull(viewType) ?: throw IllegalStateException("getItemBinder: viewType '$viewType' no such Binder found")

    private fun findViewType(clazz: Class<*>): Int {
        val exact = classes.indexOf(clazz)
        if (exact >= 0) return exact
        val assignable = classes.indexOfFirst { it.isAssignableFrom(clazz) }
        if (assignable >= 0) return assignable
        throw IllegalStateException("findViewType: ViewType: $clazz Not Find!")
    }

    override fun getDefItemViewType(position: Int): Int = findViewType(data[position].javaClass)

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        getItemBinder(viewType).onCreateViewHolder(parent, viewType)

    override fun convert(holder: BaseViewHolder, item: Any) {
        getItemBinder(holder.itemViewType).convert(holder, item)
    }

    override fun convert(holder: BaseViewHolder, item: Any, payloads: List<Any>) {
        getItemBinder(holder.itemViewType).convert(holder, item, payloads)
    }
}
