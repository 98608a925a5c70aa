/*
 * Binds a themes list screen to a ThemesViewModel through three LiveData fields. error toggles an
 * error Group, loading switches between a ProgressBar and the icon list, and items is submitted to
 * the list's ThemeAdapter. Each LiveData owns one dirty bit, 1, 2 and 4, which onFieldChange sets;
 * bit 16 is the full rebind set by the constructor and invalidateAll. executeBindings takes and
 * clears the bits under a lock and rereads only the parts whose masks hit. A click on titleView
 * sets mutableError to false and fires mutableEmpty.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import callback.ClickHandler
import callback.ClickListener
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.icon.adapter.ThemeAdapter
import com.valvobex.wallpaper.icon.viewmodel.ThemesViewModel

class ThemesListBinding private constructor(view: View, objs: Array<Any?>) :
    IconPickerBinding(view, objs[2] as TextView, objs[1] as RecyclerView), ClickHandler {
    var mDirtyFlags = -1L
    val mboundView1: Group
    val mboundView2: ProgressBar
    val mCallback: ClickListener

    /**
     * Seven slots: 0 is the root, 1 and 2 go to the base as iconList and titleView, 3 and 4 are
     * the error Group and the ProgressBar, and 5 and 6 come from sViewsWithIds.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 7, null, sViewsWithIds))
    init {
        (objs[0] as ConstraintLayout).setTag(null)
        mboundView1 = objs[3] as Group
        this.mboundView1.setTag(null)
        mboundView2 = objs[4] as ProgressBar
        this.mboundView2.setTag(null)
        this.titleView.setTag(null)
        this.iconList.setTag(null)
        setRootTag(view)
        // The only callback, id 1, so onClick does not look at callbackId.
        mCallback = ClickListener(this, 1)
        synchronized(this) {
            mDirtyFlags = 0x10L
        }
        requestRebind()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x10L }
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
        var errorVisibility: Int = 0
        var loadingVisibility: Int = 0
        var listVisibility: Int = 0
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel: ThemesViewModel? = this.viewModel
        // Masks: 25 = 16+8+1 for error, 26 = 16+8+2 for loading, 28 = 16+8+4 for items, and 31 for
        // any of them. For example, an error-only change sets bit 1, so only the error Group is
        // updated.
        val viewModelItemsD = if ((dirtyFlags and 31L) != 0L) {
            val dirtyFlagsL1: Long = dirtyFlags and 25L
            if (dirtyFlagsL1 != 0L) {
                val ViewModeError = viewModel?.error
                updateLiveDataRegistration(0, ViewModeError)
                val viewModeErrorD: Boolean = ViewDataBinding.safeUnbox(ViewModeError?.value)
                if (dirtyFlagsL1 != 0L) {
                    dirtyFlags = if (viewModeErrorD) dirtyFlags or 256L else dirtyFlags or 128L
                }
                // The error Group is shown only while error holds true; false or null gives GONE
                // (8).
                errorVisibility = if (!viewModeErrorD) 8 else 0
            }
            val dirtyFlagsL2: Long = dirtyFlags and 26L
            if (dirtyFlagsL2 != 0L) {
                val ViewModeLoading = viewModel?.loading
                updateLiveDataRegistration(1, ViewModeLoading)
                val viewModeLoadingD: Boolean = ViewDataBinding.safeUnbox(ViewModeLoading?.value)
                if (dirtyFlagsL2 != 0L) {
                    dirtyFlags = if (viewModeLoadingD) dirtyFlags or 1088L else dirtyFlags or 544L
                }
                // Loading true hides the list and shows the progress bar, and false or null does
                // the reverse, so exactly one of the two is visible after each update.
                listVisibility = if (viewModeLoadingD) 8 else 0
                loadingVisibility = if (!viewModeLoadingD) 8 else 0
            }
            if ((dirtyFlags and 28L) != 0L) {
                val ViewModelItems = viewModel?.items
                updateLiveDataRegistration(2, ViewModelItems)
                // The value passes through as is; a null list is not submitted below.
                ViewModelItems?.value
            } else null
        } else null
        if ((dirtyFlags and 25L) != 0L) {
            mboundView1.setVisibility(errorVisibility)
        }
        if ((dirtyFlags and 26L) != 0L) {
            this.mboundView2.setVisibility(loadingVisibility)
            this.iconList.setVisibility(listVisibility)
        }
        // Attached only on a full rebind.
        if ((16L and dirtyFlags) != 0L) {
            this.titleView.setOnClickListener(mCallback)
        }
        if ((dirtyFlags and 28L) != 0L) {
            val iconList: RecyclerView = this.iconList
            if (viewModelItemsD != null) {
                // Expects iconList's adapter to be a ThemeAdapter whenever items holds a list.
                val adapter = iconList.getAdapter()
                (adapter as ThemeAdapter).submitList(viewModelItemsD)
            }
        }
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModelError(`object` as LiveData<*>?, fieldId)
            1 -> return onChangeViewModelLoading(`object` as LiveData<*>?, fieldId)
            2 -> return onChangeViewModelItems(`object` as LiveData<*>?, fieldId)
        }
        return false
    }

    private fun onChangeViewModelError(ThemesViewModelError: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelLoading(ThemesViewModelLoading: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 2L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelItems(ThemesViewModelItems: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 4L
            }
            return true
        }
        return false
    }

    override fun onClick(callbackId: Int, view: View?) {
        val viewModel: ThemesViewModel? = this.viewModel
        // Nothing happens without a view model; otherwise mutableError is set to false before
        // mutableEmpty fires.
        if (viewModel != null) {
            viewModel.mutableError.setValue(false)
            viewModel.mutableEmpty.setValue(ValueHolder(Unit))
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.loading_empty, 5)
            sViewsWithIds.put(R.id.divider, 6)
        }
    }
}
