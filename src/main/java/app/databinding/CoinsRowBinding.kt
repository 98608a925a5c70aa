package app.databinding

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.databinding.ViewDataBinding
import com.valvobex.wallpaper.ui.coins.CoinsCenterViewModel

/**
 * Base of the coins center row bindings: a row bound to the [CoinsCenterViewModel]. LiveData slot
 * n marks dirty bit 1 shl n when it changes; setting the view model rebinds everything.
 */
abstract class CoinsRowBinding(root: View, liveDataCount: Int) : ViewDataBinding(null as Any?, root, liveDataCount) {

    @JvmField
    protected var dirtyFlags = -1L

    private var boundViewModel: CoinsCenterViewModel? = null

    fun getViewModel(): CoinsCenterViewModel? = boundViewModel

    fun setViewModel(viewModel: CoinsCenterViewModel?) {
        boundViewModel = viewModel
        synchronized(this) { dirtyFlags = -1L }
        requestRebind()
    }

    /** Binds the views; [flags] holds the dirty bits of this pass. */
    protected abstract fun bind(flags: Long, viewModel: CoinsCenterViewModel?)

    override fun executeBindings() {
        val flags: Long
        synchronized(this) {
            flags = dirtyFlags
            dirtyFlags = 0L
        }
        bind(flags, boundViewModel)
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        synchronized(this) { dirtyFlags = dirtyFlags or (1L shl localFieldId) }
        return true
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    override fun invalidateAll() {
        synchronized(this) { dirtyFlags = -1L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean = synchronized(this) { dirtyFlags != 0L }

    companion object {
        /** The activity a row's view lives in, or null (a row outside an activity shows no ads). */
        @JvmStatic
        fun activityOf(view: View): Activity? {
            var context: Context? = view.context
            while (context is ContextWrapper) {
                if (context is Activity) return context
                context = context.baseContext
            }
            return null
        }
    }
}
