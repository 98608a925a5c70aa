/*
 * Binds a RecyclerView's DrawerAdapter to the tenth LiveData of a DrawerViewModel. A change to
 * that LiveData sets bit 1 through onFieldChange, and the constructor and invalidateAll set bit 4.
 * executeBindings reads and clears the bits under a lock before copying the list into the adapter.
 */
package app.databinding

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.valvobex.wallpaper.ui.drawer.DrawerAdapter
import com.valvobex.wallpaper.ui.drawer.DrawerItem
import com.valvobex.wallpaper.ui.drawer.DrawerViewModel

class DrawerListBinding private constructor(view: View, objs: Array<Any?>) :
    ViewDataBinding(null, view, 1) {
    /**
     * Read once per executeBindings; a null view model yields a null list, so the adapter is left
     * as it is.
     */
    var viewModel: DrawerViewModel? = null
    val mboundView0: RecyclerView
    var mDirtyFlags = -1L

    /**
     * One slot and no id map: the root view itself is the RecyclerView.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 1, null, null))
    init {
        this.mboundView0 = objs[0] as RecyclerView
        this.mboundView0.setTag(null)
        setRootTag(view)
        synchronized(this) {
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x4L }
        requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // No BR ids are generated for this binding: its variables are set through their fields.
        return false
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel: DrawerViewModel? = this.viewModel
        // Mask 7 covers bits 1, 2 and 4, so both a LiveData change and a full rebind reload the
        // list.
        val mViewModelTenthD = if ((dirtyFlags and 7L) != 0L) {
            val viewModelTenth = viewModel?.tenth
            updateLiveDataRegistration(0, viewModelTenth)
            viewModelTenth?.value as List<DrawerItem>?
        } else null
        if ((dirtyFlags and 7L) != 0L) {
            val recyclerView: RecyclerView = this.mboundView0
            // A null list, or an adapter that is not a DrawerAdapter, leaves the adapter's items
            // unchanged.
            if (mViewModelTenthD != null) {
                val adapter = recyclerView.getAdapter()
                if (adapter is DrawerAdapter) {
                    // Replace the adapter's items and notify the removed and inserted ranges
                    val items = adapter.items
                    // The old size must be taken before clear(); for 3 old and 5 new items this
                    // sends removed(0, 3) and then inserted(0, 5).
                    val size = items.size
                    items.clear()
                    adapter.notifyItemRangeRemoved(0, size)
                    items.addAll(mViewModelTenthD)
                    adapter.notifyItemRangeInserted(0, mViewModelTenthD.size)
                }
            }
        }
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModelTenth(`object` as LiveData<*>?, fieldId)
        }
        return false
    }

    private fun onChangeViewModelTenth(DrawerViewModelTenth: LiveData<*>?, fieldId: Int): Boolean {
        // Only fieldId 0 marks tenth as changed.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 1L
            }
            return true
        }
        return false
    }

    companion object {
        const val sDefaultIndex: Int = 0
    }
}
