/*
 * Binds a card layout whose only bound behavior is giving its RatioImageView the screen ratio. The
 * private constructor receives five slots from mapBindings and hands slots 1 to 4 to the
 * RatioImageBinding base, and init sets bit 0x2 and requests a rebind. executeBindings then takes
 * and clears the flags under the lock and applies ScreenUtils.getScreenRatio only when it is
 * positive. invalidateAll sets the same bit, and onFieldChange never sets one.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.databinding.ViewDataBinding

import com.valvobex.view.RatioImageView

import app.utils.ScreenUtils

class RatioCardBinding private constructor(
    view: View,
    bindings: Array<Any?>,
) : RatioImageBinding(
    view,
    bindings[1] as RatioImageView,
    bindings[2] as ImageView,
    bindings[3] as FrameLayout,
    bindings[4] as TextView
) {
    // pending-binding bits: 0x2 applies the screen ratio
    var mDirtyFlags: Long = -1L

    /**
     * Slot 0 is the CardView root; slots 2 to 4 come from sViewsWithIds, and a view of another
     * type in any slot makes the constructor's casts throw.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 5, null, sViewsWithIds))

    init {
        ratioImage.tag = null
        val cardView = bindings[0] as CardView
        cardView.tag = null
        setRootTag(view)

        // Only 0x2 is set here, and onFieldChange() never sets any bit, so live-data changes do not reapply
        // the ratio.
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x2L }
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
        if (((dirtyFlags and 0x2L) != 0L)) {
            val ratioImageView = ratioImage
            val float0 = ScreenUtils.getScreenRatio(root.context)
            // A ratio of zero or less leaves the view's current ratio as it is.
            if (float0 > 0.0f) {
                ratioImageView.ratio = float0
            }
        }
    }

    /**
     * No live data is observed, so every change is reported as not affecting this binding and no
     * rebind follows from it.
     */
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
                    put(com.valvobex.wallpaper.R.id.type_tag_icon, 2)
                    put(com.valvobex.wallpaper.R.id.value_layout, 3)
                    put(com.valvobex.wallpaper.R.id.coin_count_text, 4)
                }
    }
}
