// Stand-in for com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
// (BaseRecyclerViewAdapterHelper 3): a holder whose view is bound with DataBindingUtil.
package com.chad.library.adapter.base.viewholder

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

open class BaseDataBindingHolder<BD : ViewDataBinding>(view: View) : BaseViewHolder(view) {

    /** The binding of itemView, or null when its layout is not a data-binding layout. */
    val dataBinding: BD? = DataBindingUtil.bind(view)
}
