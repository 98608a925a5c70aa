/*
 * Binds a coins screen to a CoinsCenterViewModel. balanceTextData supplies emptyText's text, and
 * dialogStateData is submitted to the recyclerView's CoinsCenterAdapter. onFieldChange sets bit 1
 * or 2 when those LiveData change, the constructor and invalidateAll set bit 8, and
 * executeBindings reads and clears the bits under a lock. A full rebind also sizes emptyText's
 * compound drawables.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.coins.ui.CoinsCenterAdapter
import util.ViewBindings
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ui.coins.CoinsCenterViewModel as CoinsViewModel

class ToolbarListBinding private constructor(view: View, objs: Array<Any?>) :
    CoinsBinding2(view, objs[1] as TextView, objs[2] as RecyclerView, objs[5] as Toolbar) {
    var mDirtyFlags = -1L

    /**
     * Six slots: 1, 2 and 5 go to the base as emptyText, recyclerView and toolbar, and slots 3 to
     * 5 are the id-only views from sViewsWithIds.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 6, null, sViewsWithIds))
    init {
        this.emptyText.setTag(null)
        (objs[0] as ConstraintLayout).setTag(null)
        this.recyclerView.setTag(null)
        setRootTag(view)
        synchronized(this) {
            mDirtyFlags = 0x8L
        }
        requestRebind()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x8L }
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
        var mViewModelBalanceText: String? = null
        val viewModel: CoinsViewModel? = this.viewModel
        // Mask 13 (8+4+1) rereads the balance text and mask 14 (8+4+2) the list, so a change to
        // one LiveData leaves the other's view alone.
        val mViewModelDialogState = if ((dirtyFlags and 15L) != 0L) {
            if ((dirtyFlags and 13L) != 0L) {
                val mViewModelBalanceTextData = viewModel?.balanceTextData
                updateLiveDataRegistration(0, mViewModelBalanceTextData)
                mViewModelBalanceText = mViewModelBalanceTextData?.value
            }

            if ((dirtyFlags and 14L) != 0L) {
                val mViewModelDialogStateData = viewModel?.dialogStateData
                updateLiveDataRegistration(1, mViewModelDialogStateData)
                mViewModelDialogStateData?.value
            } else null
        } else null
        if ((13L and dirtyFlags) != 0L) {
            // Runs on balance changes and full rebinds; a null value is passed straight to
            // ViewBindings.setText.
            ViewBindings.setText(this.emptyText, mViewModelBalanceText)
        }
        // Runs only on the first pass and after invalidateAll, so drawables set on emptyText later
        // keep their own bounds.
        if ((8L and dirtyFlags) != 0L) {
            var drawableLeftHeight: Float = this.emptyText.getResources().getDimension(R.dimen.dp_16)
            var drawableRightHeight: Float = this.emptyText.getResources().getDimension(R.dimen.dp_16)
            for (drawable in this.emptyText.getCompoundDrawables()) {
                if (drawable != null) {
                    // Both sides use the same dp_16 size in pixels, truncated by toInt. At density
                    // 2.625 that is 42.0, so each drawable becomes 42 by 42.
                    drawable.setBounds(0, 0, drawableLeftHeight.toInt(), drawableRightHeight.toInt())
                }
            }
        }
        if ((dirtyFlags and 14L) != 0L) {
            val recyclerView: RecyclerView = this.recyclerView
            // A null list, or an adapter of another type, leaves the list as it is.
            if (mViewModelDialogState != null) {
                val adapter = recyclerView.getAdapter()
                if (adapter is CoinsCenterAdapter) {
                    adapter.submitList(mViewModelDialogState)
                }
            }
        }
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModelBalanceTextData(`object` as LiveData<*>?, fieldId)
            1 -> return onChangeViewModelDialogStateData(`object` as LiveData<*>?, fieldId)
        }
        return false
    }

    private fun onChangeViewModelBalanceTextData(CoinsCenterViewModelBalanceTextData: LiveData<*>?, fieldId: Int): Boolean {
        // Only fieldId 0 counts as a change.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelDialogStateData(CoinsCenterViewModelDialogStateData: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 2L
            }
            return true
        }
        return false
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.tabs, 3)
            sViewsWithIds.put(R.id.progress, 4)
            sViewsWithIds.put(R.id.toolbar, 5)
        }
    }
}
