/*
 * Binds a theme feed page to its view model: errorVisible shows the error group, loading swaps the
 * progress bar and the list, themes is submitted to the list's ThemeFeedAdapter, and a click on
 * titleText asks for a retry. Each LiveData is registered under a field index in executeBindings;
 * a change arrives in onFieldChange, which sets bit 0x1, 0x2 or 0x4, and the next pass recomputes
 * only the views whose mask includes a set bit. Bit 0x10, set by init and invalidateAll, matches
 * every mask, so it refreshes all views and attaches the click listener.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView

import callback.ClickListener as ClickCallback
import callback.ClickHandler

import com.valvobex.wallpaper.ValueHolder as Event
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.ui.feed.ThemeFeedAdapter

class ThemeFeedBinding private constructor(
    view: View,
    bindings: Array<Any?>,
) : FeedItemBindingBase(view, bindings[2] as TextView, bindings[1] as RecyclerView), ClickHandler {
    // pending-binding bits: 0x1..0x4 observed live data, 0x10 listeners
    var mDirtyFlags: Long = -1L

    /**
     * Shows or hides the error views as one unit; visible only while errorVisible is true.
     */
    val group: Group
    /**
     * Visible while loading is true, always the opposite of recyclerList.
     */
    val progressBar: ProgressBar
    /**
     * Built in init around this ClickHandler and attached to titleText when bit 0x10 is pending.
     */
    val callback3: ClickCallback

    /**
     * mapBindings fills seven slots; the private constructor casts them, so other view types at
     * those indices throw ClassCastException.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 7, null, sViewsWithIds))

    init {
        bindings[5] as ImageView
        bindings[6] as TextView
        (bindings[0] as ConstraintLayout).tag = null
        this.group = bindings[3] as Group
        group.tag = null
        this.progressBar = bindings[4] as ProgressBar
        progressBar.tag = null
        titleText.tag = null
        recyclerList.tag = null
        // Tags on the bound views are cleared above, and setRootTag then stores this binding on
        // the root view.
        setRootTag(view)
        callback3 = ClickCallback(
            this,
            1
        )
        // Only 0x10 is pending after init, so the first executeBindings() attaches the click listener. requestRebind()
        // requests that pass.
        synchronized(this) { mDirtyFlags = 0x10L }
        requestRebind()
    }

    override fun onFieldChange(
        field: Int,
        `object`: Any?,
        fieldId: Int,
    ): Boolean {
        // The field index matches the updateLiveDataRegistration() index in executeBindings(): 0 errorVisible, 1 loading, 2 themes. Only
        // fieldId 0 marks dirty; other ids return false.
        when (field) {
            0 -> {
                `object` as LiveData<*>?
                if (fieldId == 0) {
                    synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
                    return true
                }
            }
            1 -> {
                `object` as LiveData<*>?
                if (fieldId == 0) {
                    synchronized(this) { mDirtyFlags = mDirtyFlags or 0x2L }
                    return true
                }
            }
            2 -> {
                `object` as LiveData<*>?
                if (fieldId == 0) {
                    synchronized(this) { mDirtyFlags = mDirtyFlags or 0x4L }
                    return true
                }
            }
        }
        return false
    }

    override fun executeBindings() {
        // Read and cleared under the lock, so a change arriving while executeBindings() runs sets bits for the
        // next pass instead of being lost.
        var dirtyFlags = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        // These defaults are used only when the matching branch is skipped, and then the same mask
        // keeps them from being applied.
        var groupViewVisibility = 0
        var progressBarViewVisibility = 0
        var recyclerListViewVisibility = 0
        var recyclerListProviderGet: List<*>? = null
        val viewModel = this.viewModel
        if (((dirtyFlags and 0x1fL) != 0L)) {
            // 0x19 is 0x1, 0x8 and 0x10, so an errorVisible change or a full rebind rereads it,
            // while a loading or themes change does not.
            if (((dirtyFlags and 0x19L) != 0L)) {
                // read viewModel.errorVisible
                val errorVisible: LiveData<*>? = viewModel?.errorVisible
                updateLiveDataRegistration(0, errorVisible)
                // A missing view model or a null value unboxes to false, which hides the group.
                val errorVisibleValue = ViewDataBinding.safeUnbox(errorVisible?.value as Boolean?)
                if (((dirtyFlags and 0x19L) != 0L)) {
                    if (errorVisibleValue) {
                        dirtyFlags = dirtyFlags or 0x100L
                    } else {
                        dirtyFlags = dirtyFlags or 0x80L
                    }
                }
                groupViewVisibility = if (errorVisibleValue) 0 else 8
            }
            // 0x1a is 0x2, 0x8 and 0x10.
            if (((dirtyFlags and 0x1aL) != 0L)) {
                // read viewModel.loading
                val loading: LiveData<*>? = viewModel?.loading
                updateLiveDataRegistration(1, loading)
                val loadingValue = ViewDataBinding.safeUnbox(loading?.value as Boolean?)
                if (((dirtyFlags and 0x1aL) != 0L)) {
                    if (loadingValue) {
                        dirtyFlags = dirtyFlags or 0x440L
                    } else {
                        dirtyFlags = dirtyFlags or 0x220L
                    }
                }
                // Example: loading true gives the progress bar 0 (View.VISIBLE) and the list 8
                // (View.GONE); false gives the reverse.
                progressBarViewVisibility = if (loadingValue) {
                    0
                } else {
                    8
                }
                recyclerListViewVisibility = if (loadingValue) {
                    8
                } else {
                    0
                }
            }
            // 0x1c is 0x4, 0x8 and 0x10. The registration is updated even when themes is null, so
            // observation follows the current LiveData or stops.
            if (((dirtyFlags and 0x1cL) != 0L)) {
                // read viewModel.themes
                val themes: LiveData<*>? = viewModel?.themes
                updateLiveDataRegistration(2, themes)
                if (themes != null) {
                    recyclerListProviderGet = themes.value as List<*>?
                }
            }
        }
        // Each view is updated only when its own mask matched, so a themes change alone leaves all
        // visibilities as they were.
        if (((dirtyFlags and 0x19L) != 0L)) {
            this.group.setVisibility(groupViewVisibility)
        }
        if (((dirtyFlags and 0x1aL) != 0L)) {
            this.progressBar.setVisibility(progressBarViewVisibility)
            this.recyclerList.setVisibility(recyclerListViewVisibility)
        }
        if (((dirtyFlags and 0x10L) != 0L)) {
            this.titleText.setOnClickListener(callback3)
        }
        if (((dirtyFlags and 0x1cL) != 0L)) {
            val recyclerView = recyclerList
            // A null themes value skips submitList and leaves the adapter's current list. The
            // adapter must be a ThemeFeedAdapter or the cast throws.
            if (recyclerListProviderGet != null) {
                @Suppress("UNCHECKED_CAST")
                (recyclerView.adapter as ThemeFeedAdapter).submitList(recyclerListProviderGet as List<FeedItem>)
            }
        }
    }

    /**
     * Ignores sourceId and the clicked view. Without a view model the click does nothing;
     * otherwise loadFailed is reset to false before retryEvent gets a new Event(Unit).
     */
    override fun onClick(sourceId: Int, callbackArg0: View?) {
        // localize variables for thread safety
        val viewModel = this.viewModel
        if (viewModel != null) {
            viewModel.loadFailed.setValue(false)
            viewModel.retryEvent.setValue(Event(Unit))
        }
    }

    /**
     * Replaces pending bits with 0x10, which passes masks 0x19, 0x1a and 0x1c, so the next pass
     * rereads all three LiveData values and reattaches the listener.
     */
    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x10L }
        requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // No BR ids are generated for this binding: its variables are set through their fields.
        return false
    }

    /**
     * True until executeBindings clears the flags, and again after any onFieldChange that set a
     * bit.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    companion object {
        /** Inflates a theme tab page (layout fragment_tp_themes). */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): ThemeFeedBinding {
            // Inflates against parent so its layout parameters apply, but never attaches there;
            // attaching is done separately below.
            val view = inflater.inflate(R.layout.fragment_tp_themes, parent, false)
            if (attachToParent) {
                // With a null parent nothing is attached, even when attachToParent is true.
                parent?.addView(view)
            }
            return ThemeFeedBinding(view)
        }

        @JvmField
        val sViewsWithIds: SparseIntArray =
            SparseIntArray()
                .apply {
                    // These two views carry no bindings. Indices 5 and 6 match the casts in init
                    // and the count 7 given to ViewDataBinding.j.
                    put(R.id.empty_icon, 5)
                    put(R.id.empty_text, 6)
                }
    }
}
