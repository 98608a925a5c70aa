/*
 * Sizes a RatioLinearLayout root to the screen ratio and hands three child views to the
 * TextImageBinding base. init and invalidateAll set bit 0x1 and request a rebind; executeBindings
 * clears the flags under the lock, reads ScreenUtils.getScreenRatio and assigns it only when
 * positive. onFieldChange always returns false, so nothing else reapplies the ratio.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.ViewDataBinding

import com.valvobex.view.RatioLinearLayout

import app.utils.ScreenUtils

class RatioLinearBinding private constructor(
    view: View,
    bindings: Array<Any?>,
) : TextImageBinding(
    view,
    bindings[3] as AppCompatTextView,
    bindings[1] as AppCompatImageView,
    bindings[2] as AppCompatTextView
) {
    // pending-binding bits: 0x1 applies the screen ratio
    var mDirtyFlags: Long = -1L

    /**
     * The root view from slot 0, and the view whose ratio executeBindings sets.
     */
    val ratioLinearLayout: RatioLinearLayout

    /**
     * Four slots: the root at 0 and the three ids from sViewsWithIds at 1 to 3, cast by the
     * private constructor.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 4, null, sViewsWithIds))

    init {
        this.ratioLinearLayout = bindings[0] as RatioLinearLayout
        ratioLinearLayout.tag = null
        setRootTag(view)

        // Only 0x1 is set here, and onFieldChange() never sets any bit, so live-data changes do not reapply
        // the ratio.
        synchronized(this) { mDirtyFlags = 0x1L }
        requestRebind()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x1L }
        requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // No BR ids are generated for this binding: its variables are set through their fields.
        return false
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun executeBindings() {
        val dirtyFlags = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        if (((dirtyFlags and 0x1L) != 0L)) {
            val layout = this.ratioLinearLayout
            val float0 = ScreenUtils.getScreenRatio(root.context)
            // A ratio of zero or less keeps the layout's current ratio.
            if (float0 > 0.0f) {
                layout.ratio = float0
            }
        }
    }

    override fun onFieldChange(
        field: Int,
        `object`: Any?,
        fieldId: Int,
    ): Boolean {
        return false
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray =
            SparseIntArray()
                .apply {
                    // Slot 3 becomes the first base argument and slots 1 and 2 the next two,
                    // matching the casts in the private constructor.
                    put(2131362646, 1)
                    put(2131363415, 2)
                    put(2131362063, 3)
                }
    }
}
