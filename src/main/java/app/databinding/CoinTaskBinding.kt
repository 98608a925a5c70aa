/*
 * Binds a coin check-in task view to its view model. checkedIn, taskIndex and adUnavailable are
 * observed as live data, and a click on titleText claims the current task's reward. A live-data
 * change reaches onFieldChange, which sets bit 0x1, 0x2 or 0x4 in mDirtyFlags. A true return lets
 * the data-binding library schedule executeBindings, which takes and clears the flags, derives
 * three visibilities and updates the CoinTaskAdapter's current index. Traced through
 * executeBindings, the footer shows only when checked in. The frame shows only when not checked
 * in, claimWithAd is set and adUnavailable is false. The title shows only when not checked in and
 * either claimWithAd is unset or adUnavailable is true.
 */
package app.databinding

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView

import callback.ClickListener as ClickCallback
import callback.ClickHandler

import coins.CoinTaskAdapter

import com.valvobex.wallpaper.ValueHolder as Event
import com.valvobex.wallpaper.data.model.coin.Task
import com.valvobex.wallpaper.data.source.WallpapersRepository
import com.valvobex.wallpaper.misc.ad.AdPlacement.Companion.AD_COINS_REWARD
import com.valvobex.wallpaper.misc.report.ReportEvents

class CoinTaskBinding private constructor(
    view: View,
    bindings: Array<Any?>,
) : CoinsBindingBase(
    view,
    bindings[1] as TextView,
    bindings[3] as TextView,
    bindings[2] as FrameLayout,
    bindings[6] as TextView,
    bindings[4] as RecyclerView
), ClickHandler {
    // pending-binding bits: 0x1..0x4 observed live data, 0x10 listeners, higher bits derived values
    var mDirtyFlags: Long = -1L

    /**
     * Built in init around this ClickHandler; executeBindings attaches it to titleText whenever
     * bit 0x10 is pending, and onClick never looks at its sourceId argument.
     */
    val callback17: ClickCallback

    /**
     * mapBindings fills a seven-slot array from the view tree, taking slots 5 and 6 from
     * sViewsWithIds; the private constructor casts each slot, so a layout with other view types at
     * those indices throws ClassCastException during construction.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 7, null, sViewsWithIds))

    init {
        bindings[5] as ImageView
        // Tags on the mapped views are cleared here, and setRootTag then stores this binding on
        // the root view.
        titleText.tag = null
        footerText.tag = null
        frameView.tag = null
        recyclerList.tag = null
        val constraintLayout = bindings[0] as ConstraintLayout
        constraintLayout.tag = null
        setRootTag(view)
        callback17 = ClickCallback(
            this,
            1
        )
        // Only 0x10 is pending after init, so the first executeBindings() attaches the click listener.
        synchronized(this) { mDirtyFlags = 0x10L }
        requestRebind()
    }

    /**
     * Returns true only when it added a bit to mDirtyFlags; an unknown field index or a non-zero
     * fieldId leaves the flags alone and returns false.
     */
    override fun onFieldChange(
        field: Int,
        `object`: Any?,
        fieldId: Int,
    ): Boolean {
        // The field index matches updateLiveDataRegistration(): 0 checkedIn, 1 taskIndex, 2 adUnavailable. Only fieldId 0
        // marks dirty.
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

    /**
     * Works in stages: each stage tests a mask of source bits, and a value read in one stage sets
     * higher bits in the local dirtyFlags that gate later reads. With viewModel null, every
     * LiveData reads as null, so checkedIn and adUnavailable unbox to false, claimWithAd is false
     * and taskIndex becomes 0.
     */
    override fun executeBindings() {
        // Read and cleared under the same lock that onFieldChange uses, so a change made during
        // this pass sets bits for the next pass instead of being lost.
        var dirtyFlags = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        val viewModel = this.viewModel
        var titleTextHidden = true
        val checkedInValue: Boolean
        val taskIndexValue: Int
        val footerTextViewVisibility: Int
        if (((dirtyFlags and 0x1fL) != 0L)) {
            // 0x1d is 0x1, 0x4, 0x8 and 0x10 together, so checkedIn is reread whenever any
            // visibility may change, because all three visibilities depend on it.
            if (((dirtyFlags and 0x1dL) != 0L)) {
                // read viewModel.checkedIn
                val checkedIn: LiveData<*>? = viewModel?.checkedIn
                updateLiveDataRegistration(0, checkedIn)
                // safeUnbox turns a null value into false.
                checkedInValue = ViewDataBinding.safeUnbox(checkedIn?.value as Boolean?)

                if (((dirtyFlags and 0x19L) != 0L)) {
                    if (checkedInValue) {
                        dirtyFlags = dirtyFlags or 0x1000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x800L
                    }
                }

                // 0xa000 is 0x8000 plus 0x2000 and is set only when checkedIn is false; those two
                // bits gate reading and using claimWithAd below, so a checked-in task never reads
                // it.
                if (((dirtyFlags and 0x1dL) != 0L)) {
                    if (checkedInValue) {
                        dirtyFlags = dirtyFlags or 0x14000L
                    } else {
                        dirtyFlags = dirtyFlags or 0xa000L
                    }
                }

                // 8 and 0 are View.GONE and View.VISIBLE: the footer is hidden when not checked in
                // and shown when checked in.
                footerTextViewVisibility = if ((dirtyFlags and 0x19L) != 0L && !checkedInValue) 8 else 0
            } else {
                checkedInValue = false
                footerTextViewVisibility = 0
            }
            // 0x1a is 0x2, 0x8 and 0x10, so taskIndex is reread on its own change or a full
            // rebind, but not on a checkedIn or adUnavailable change.
            if (((dirtyFlags and 0x1aL) != 0L)) {
                // read viewModel.taskIndex
                val taskIndex: LiveData<*>? = viewModel?.taskIndex
                updateLiveDataRegistration(1, taskIndex)
                // A null viewModel, LiveData or value gives index 0.
                taskIndexValue = (taskIndex?.value as Int?) ?: 0
            } else {
                taskIndexValue = 0
            }
        } else {
            taskIndexValue = 0
            footerTextViewVisibility = 0
            checkedInValue = false
        }

        val claimWithAdValue: Boolean
        var frameHiddenByState: Boolean
        // claimWithAd is a plain value with no updateLiveDataRegistration slot here; it is read
        // only on the path where checkedIn is false.
        if (((dirtyFlags and 0xa000L) != 0L)) {
            // read viewModel.claimWithAd
            claimWithAdValue = viewModel?.claimWithAd ?: false
            // 0x40 (claimWithAd true) later lets adUnavailable be read; 0x20 is set for false.
            if (((dirtyFlags and 0x8000L) != 0L)) {
                if (claimWithAdValue) {
                    dirtyFlags = dirtyFlags or 0x40L
                } else {
                    dirtyFlags = dirtyFlags or 0x20L
                }
            }
            // A false claimWithAd hides the frame by state.
            frameHiddenByState = if (((dirtyFlags and 0x2000L) != 0L)) !claimWithAdValue else false
        } else {
            claimWithAdValue = false
            frameHiddenByState = false
        }
        // Being checked in also hides the frame. 0x20000 marks the frame as not hidden by state
        // and, like 0x40, lets adUnavailable be read next.
        if (((dirtyFlags and 0x1dL) != 0L)) {
            if (checkedInValue) {
                frameHiddenByState = true
            }
            if (frameHiddenByState) {
                dirtyFlags = dirtyFlags or 0x40000L
            } else {
                dirtyFlags = dirtyFlags or 0x20000L
            }
        } else {
            frameHiddenByState = false
        }

        var frameViewHidden: Boolean
        var titleHiddenForAd: Boolean
        // adUnavailable is read, and passed to updateLiveDataRegistration(), only when the frame is not hidden by state or
        // claimWithAd is set.
        if (((dirtyFlags and 0x20040L) != 0L)) {
            // read viewModel.adUnavailable
            val adUnavailable: LiveData<*>? = viewModel?.adUnavailable
            // Slot 2 matches field 2 in onFieldChange, so a later adUnavailable change sets bit
            // 0x4.
            updateLiveDataRegistration(2, adUnavailable)
            frameViewHidden = ViewDataBinding.safeUnbox(adUnavailable?.value as Boolean?)
            // With claimWithAd set, the title hides exactly when the ad is available, so the frame
            // and the title swap places.
            titleHiddenForAd = if (((dirtyFlags and 0x40L) != 0L)) !frameViewHidden else false
        } else {
            frameViewHidden = false
            titleHiddenForAd = false
        }
        // Clears the title flag unless claimWithAd was actually read as true in this pass.
        if ((dirtyFlags and 0x8000L) == 0L || !claimWithAdValue) {
            titleHiddenForAd = false
        }

        val frameViewViewVisibility: Int
        // The frame is hidden if state hid it or the ad is unavailable. Example: not checked in,
        // claimWithAd true and adUnavailable true give frameViewHidden true and visibility 8,
        // while titleHiddenForAd is false, so the title shows.
        if (((dirtyFlags and 0x1dL) != 0L)) {
            if (frameHiddenByState) {
                frameViewHidden = true
            }
            if (frameViewHidden) {
                dirtyFlags = dirtyFlags or 0x100L
            } else {
                dirtyFlags = dirtyFlags or 0x80L
            }
            frameViewViewVisibility = if (frameViewHidden) 8 else 0
        } else {
            frameViewViewVisibility = 0
        }

        val titleTextViewVisibility: Int
        if (((dirtyFlags and 0x1dL) != 0L)) {
            // titleTextHidden starts true, so a checked-in task keeps the title hidden; otherwise
            // the title follows titleHiddenForAd.
            if (!checkedInValue) {
                titleTextHidden = titleHiddenForAd
            }
            if (titleTextHidden) {
                dirtyFlags = dirtyFlags or 0x400L
            } else {
                dirtyFlags = dirtyFlags or 0x200L
            }
            titleTextViewVisibility = if (titleTextHidden) 8 else 0
        } else {
            titleTextViewVisibility = 0
        }

        // Runs on the first pass and after invalidateAll, since both leave 0x10 pending.
        if (((dirtyFlags and 0x10L) != 0L)) {
            this.titleText.setOnClickListener(callback17)
        }
        // Views change only when their mask matched, so a pass started by taskIndex alone (bit
        // 0x2) leaves all three visibilities as they were.
        if (((dirtyFlags and 0x1dL) != 0L)) {
            this.titleText.setVisibility(titleTextViewVisibility)
            this.frameView.setVisibility(frameViewViewVisibility)
        }
        if (((dirtyFlags and 0x19L) != 0L)) {
            this.footerText.setVisibility(footerTextViewVisibility)
        }
        // Any other adapter, or none, is left untouched; a CoinTaskAdapter stores the new index
        // and rebinds every row through notifyDataSetChanged.
        if (((dirtyFlags and 0x1aL) != 0L)) {
            val recyclerView = recyclerList
            val recyclerListAdapter = recyclerView.adapter
            if (recyclerListAdapter is CoinTaskAdapter) {
                recyclerListAdapter.currentIndex = taskIndexValue
                recyclerListAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Replaces all pending bits with 0x10, which passes the 0x1d, 0x19 and 0x1a masks, so the next
     * pass recomputes every view and reattaches the listener.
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
     * True from construction until executeBindings clears the flags, and again after any
     * onFieldChange that set a bit or any invalidateAll.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Does nothing without a view model or a clicked view. A claim needs a connected network;
     * otherwise noNetworkEvent is fired and nothing is claimed.
     */
    override fun onClick(sourceId: Int, callbackArg0: View?) {
        // localize variables for thread safety
        val viewModel = this.viewModel
        if (viewModel != null && callbackArg0 != null) {
            val context: Context = callbackArg0.context
            val applicationContext = context.applicationContext
            val connectivityManager = applicationContext.getSystemService("connectivity") as ConnectivityManager
            var activeNetwork: NetworkInfo? = null
            // Any exception from the lookup leaves activeNetwork null, which is handled as no
            // network.
            try {
                activeNetwork = connectivityManager.activeNetworkInfo
            } catch (e: Exception) {
            }
            if (activeNetwork != null && activeNetwork.isConnected) {
                // A null taskIndex value selects task 0.
                val taskPosition = viewModel.taskIndex.value as Int? ?: 0
                val subTasks = viewModel.checkInTask?.subTasks
                if (subTasks != null) {
                    // getOrNull yields null for an index outside subTasks, and then nothing is
                    // claimed or reported.
                    val task: Task? = subTasks.getOrNull(taskPosition)
                    if (task != null) {
                        // Set before either branch, so the reward value changes even when no ad
                        // can be shown.
                        viewModel.rewardValue.value = task.value
                        if (viewModel.claimWithAd) {
                            // only an activity can show the ad
                            if (context is ComponentActivity) {
                                // A context that is not a ComponentActivity shows no ad, but the
                                // click is still reported below.
                                AD_COINS_REWARD.show(context, true)
                            }
                        } else {
                            // A null pendingCoins value saves 0 coins; the repository saves the
                            // coins and records the check-in before onCheckInCompleted receives
                            // the same amount.
                            val coins = viewModel.pendingCoins.value as Int? ?: 0
                            val repository: WallpapersRepository = viewModel.repository
                            repository.saveCoins(coins)
                            repository.continuousCheckIn()
                            viewModel.onCheckInCompleted(coins)
                        }

                        // Reported on both branches, with the current coins value or 0 when it is
                        // null.
                        ReportEvents.reportCoinTaskClick(
                            viewModel.reportSource,
                            task.type,
                            viewModel.coins.value as Int? ?: 0,
                            viewModel.reportScene
                        )
                    }
                }
            } else {
                // Each click without a network sets a new Event(Unit) on noNetworkEvent.
                viewModel.noNetworkEvent.setValue(Event(Unit))
            }
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray =
            SparseIntArray()
                .apply {
                    // Indices 5 and 6 must match the cast in init and the base-class argument,
                    // within the count 7 given to ViewDataBinding.j.
                    put(2131362142, 5)
                    put(2131362144, 6)
                }
    }
}
