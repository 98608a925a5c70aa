/*
 * Binds a coins panel to a CoinsCenterViewModel, and every change goes through bits in
 * mDirtyFlags. Two LiveData fields decide which of the title, the frame in slot 2 and the text in
 * slot 3 are visible: the check-in time flag and the check-in availability flag. onFieldChange
 * only sets a bit when either LiveData changes, and the constructor and invalidateAll set bit 8
 * for a full rebind. executeBindings takes and clears those bits under the same lock and updates
 * only the views whose masks hit. A click on the title shows a rewarded ad and reports the click
 * when online, or fires rewardsGrantedEvent when offline.
 */
package app.databinding

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import callback.ClickHandler
import callback.ClickListener
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.misc.ad.AdPlacement
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.coins.CoinsCenterViewModel as CoinsViewModel

/**
 * The base class receives slot 0 as container, slot 1 as titleText and slot 5 as the status text;
 * slots 2 and 3 stay here as mboundView2 and mboundView3.
 */
class CoinsAdBinding private constructor(view: View, objs: Array<Any?>) :
    CoinPanelBaseBinding(view, objs[0] as FrameLayout, objs[1] as TextView, objs[5] as TextView), ClickHandler {
    /**
     * Pending-change bits: 1 is the check-in time LiveData, 2 the availability LiveData, 8 a full
     * rebind. Every access in this class after the initial value is inside synchronized(this).
     */
    var mDirtyFlags = -1L
    val mboundView2: FrameLayout
    val mboundView3: TextView
    val mCallback: ClickListener

    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 6, null, sViewsWithIds))
    init {
        this.container.setTag(null)
        this.titleText.setTag(null)
        mboundView2 = objs[2] as FrameLayout
        this.mboundView2.setTag(null)
        mboundView3 = objs[3] as TextView
        this.mboundView3.setTag(null)
        setRootTag(view)
        // Callback id 1 is the only id created here, so onClick does not check callbackId.
        mCallback = ClickListener(this, 1)
        synchronized(this) {
            // Starting with only bit 8 set makes the first executeBindings attach the click
            // listener and compute every visibility.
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
        var dailyCheckInAvailable: Boolean = false
        var dailyCheckInUnavailable: Boolean = false
        var hideTitle: Boolean = true
        var v: Int = 0
        var titleVisibility: Int = 0
        var containerVisibility: Int = 0
        var dailyCheckInCheckInIsToday: Boolean = false
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val coinsViewModel: CoinsViewModel? = this.coinsViewModel
        // Mask 15 covers bits 1, 2, 4 and 8, so a change to either LiveData or a full rebind
        // reruns the check-in logic below.
        val dirtyFlagsL1L: Long = dirtyFlags and 15L
        if (dirtyFlagsL1L != 0L) {
            val dailyCheckInTime = coinsViewModel?.dailyCheckInTime
            updateLiveDataRegistration(0, dailyCheckInTime)
            // A null LiveData or null value unboxes to false and takes the false branch.
            dailyCheckInCheckInIsToday = ViewDataBinding.safeUnbox(dailyCheckInTime?.value as Boolean?)
            if (dirtyFlagsL1L != 0L) {
                // Derived bits steer the later steps: true sets 8192 and 32, false sets 4096 and
                // 16, and only the false branch leads to the availability LiveData being read
                // below.
                dirtyFlags = if (dailyCheckInCheckInIsToday) dirtyFlags or 8224L else dirtyFlags or 4112L
            }
            if ((dirtyFlags and 13L) != 0L) {
                if (dailyCheckInCheckInIsToday) {
                    dirtyFlags = dirtyFlags or 128L
                } else {
                    dirtyFlags = dirtyFlags or 64L
                }
            }
            // The slot-3 text is visible only when the time flag is true and is GONE (8)
            // otherwise.
            v = if ((dirtyFlags and 13L) != 0L && !dailyCheckInCheckInIsToday) 8 else 0
        }
        // Entered only on the false branch, because bits 4096 and 16 are set nowhere else; when
        // the time flag is true the availability value is not read in this pass.
        if ((dirtyFlags and 4112L) != 0L) {
            val dailyCheckInAvailableData = coinsViewModel?.dailyCheckInAvailableData
            updateLiveDataRegistration(1, dailyCheckInAvailableData)
            dailyCheckInAvailable = ViewDataBinding.safeUnbox(dailyCheckInAvailableData?.value)
            if ((dirtyFlags and 4096L) != 0L) {
                dailyCheckInUnavailable = dailyCheckInAvailable.not()
            }
        }
        // Outcome, with 8 meaning GONE: time true hides both the title and the frame; time false
        // with availability true shows the title and hides the frame; time false with availability
        // false or null hides the title and shows the frame.
        if ((dirtyFlags and 15L) != 0L) {
            if (dailyCheckInCheckInIsToday) {
                dailyCheckInAvailable = true
            }
            if (!dailyCheckInCheckInIsToday) hideTitle = dailyCheckInUnavailable
            if ((dirtyFlags and 15L) != 0L) {
                dirtyFlags = if (dailyCheckInAvailable) dirtyFlags or 512L else dirtyFlags or 256L
            }
            if ((dirtyFlags and 15L) != 0L) {
                dirtyFlags = if (hideTitle) dirtyFlags or 2048L else dirtyFlags or 1024L
            }
            containerVisibility = if (dailyCheckInAvailable) 8 else 0
            titleVisibility = if (hideTitle) 8 else 0
        }
        // The listener is attached only on a full rebind, because it does not depend on any
        // LiveData value.
        if ((8L and dirtyFlags) != 0L) {
            this.titleText.setOnClickListener(mCallback)
        }
        if ((15L and dirtyFlags) != 0L) {
            this.titleText.setVisibility(titleVisibility)
            this.mboundView2.setVisibility(containerVisibility)
        }
        // Mask 13 leaves out bit 2, so an availability-only change never touches the slot-3 text.
        if ((dirtyFlags and 13L) != 0L) {
            this.mboundView3.setVisibility(v)
        }
    }

    /**
     * localFieldId matches the index given to updateLiveDataRegistration: 0 for the time LiveData,
     * 1 for availability; any other id returns false.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeDailyCheckInViewModelDailyCheckInTime(`object` as LiveData<*>?, fieldId)
            1 -> return onChangeDailyCheckInViewModelDailyCheckInAvailableData(`object` as LiveData<*>?, fieldId)
        }
        return false
    }

    private fun onChangeDailyCheckInViewModelDailyCheckInTime(CoinsViewModelDailyCheckInTime: LiveData<*>?, fieldId: Int): Boolean {
        // Only fieldId 0 sets the bit; other ids are ignored and return false.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 1L
            }
            return true
        }
        return false
    }

    private fun onChangeDailyCheckInViewModelDailyCheckInAvailableData(CoinsViewModelDailyCheckInAvailableData: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 2L
            }
            return true
        }
        return false
    }

    override fun onClick(callbackId: Int, view: View?) {
        val coinsViewModel: CoinsViewModel? = this.coinsViewModel
        // With no view model or no view the click does nothing.
        if (coinsViewModel != null) {
            if (view != null) {
                val context: Context = view.context
                val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                var info: NetworkInfo? = null
                // Any exception from activeNetworkInfo leaves info null, so the click falls
                // through to the offline branch.
                try {
                    info = cm.activeNetworkInfo
                } catch (ignore: Exception) {
                }
                // When online, the ad is shown only for a context of type ComponentActivity. The click is reported
                // either way, with a missing balance reported as 0.
                if (info != null && info.isConnected) {
                    if (context is ComponentActivity) {
                        AdPlacement.DAILY_COINS_REWARD.showIfConnected(context, true)
                    }
                    ReportEvents.reportCoinTaskClick(
                        coinsViewModel.reportSource,
                        200,
                        coinsViewModel.coinsBalance.value ?: 0,
                        coinsViewModel.reportExtras
                    )
                } else {
                    // Offline, no ad is shown and nothing is reported; a new ValueHolder is set on
                    // rewardsGrantedEvent instead.
                    coinsViewModel.rewardsGrantedEvent.setValue(ValueHolder(Unit))
                }
            }
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        /**
         * These ids fill slots 4 and 5 of the binding array; of the two, only slot 5 reaches a
         * field, as the base class's status text.
         */
        init {
            sViewsWithIds.put(R.id.ad_container, 4)
            sViewsWithIds.put(R.id.status_txt, 5)
        }
    }
}
