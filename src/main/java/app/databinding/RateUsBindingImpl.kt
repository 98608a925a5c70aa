/*
 * Binds a five-star rating dialog to a RateUsViewModel. A star click writes its number into
 * mutableTab, and the tabLabel LiveData enables or disables messageView. A click on messageView
 * submits the chosen tab, while a click on titleView fires mutableFourth and then mutableSecond.
 * onFieldChange only marks bit 1 when tabLabel changes, and the constructor and invalidateAll set
 * bit 4; executeBindings consumes both under a lock. A submit stores preference values through
 * SPUtils and logs an analytics event, so the result of a five-star submit depends on what earlier
 * submits stored.
 */
package app.databinding

import android.os.Bundle
import android.util.Log
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import callback.ClickHandler
import callback.ClickListener
import app.utils.SPUtils
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.ui.rateus.RateUsViewModel

/**
 * The base class gets slots 7, 13, 11, 6, 1 to 5, and 8 in that order.
 */
class RateUsBindingImpl private constructor(view: View, objs: Array<Any?>) :
    RateUsBinding(view, objs[7] as TextView, objs[13] as Group, objs[11] as Group, objs[6] as TextView, objs[1] as ImageView, objs[2] as ImageView, objs[3] as ImageView, objs[4] as ImageView, objs[5] as ImageView, objs[8] as View), ClickHandler {
    var mDirtyFlags = -1L
    val mCallback: ClickListener
    val mCallback_3: ClickListener
    val mCallback_6: ClickListener
    val mCallback_1: ClickListener
    val mCallback_4: ClickListener
    val mCallback_2: ClickListener
    val mCallback_5: ClickListener

    /** The dialog's content (the root layout); faded out before the dialog closes. */
    val contentLayout: ConstraintLayout = objs[0] as ConstraintLayout

    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 14, null, sViewsWithIds))
    init {
        this.titleView.setTag(null)
        (objs[0] as ConstraintLayout).setTag(null)
        this.messageView.setTag(null)
        this.starOne.setTag(null)
        this.starTwo.setTag(null)
        this.starThree.setTag(null)
        this.starFour.setTag(null)
        this.starFive.setTag(null)
        setRootTag(view)
        // The callback ids map to views in the listener block below: ids 1 to 5 belong to starOne
        // through starFive and set that tab number. Id 6 is messageView (the submit label), and id
        // 7 is titleView (the divider-style close label).
        mCallback = ClickListener(this, 6)
        mCallback_3 = ClickListener(this, 4)
        mCallback_6 = ClickListener(this, 1)
        mCallback_1 = ClickListener(this, 7)
        mCallback_4 = ClickListener(this, 5)
        mCallback_2 = ClickListener(this, 3)
        mCallback_5 = ClickListener(this, 2)
        synchronized(this) {
            // Bit 4 alone makes the first pass attach all seven listeners and read tabLabel.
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
        val dirtyFlagsL: Boolean
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel: RateUsViewModel? = this.viewModel
        // Mask 7 takes bits 1, 2 and 4, so tabLabel is reread on its own change and on every full
        // rebind.
        val dirtyFlagsL1: Long = dirtyFlags and 7L
        if (dirtyFlagsL1 != 0L) {
            val ViewModelTabLabel = viewModel?.tabLabel
            updateLiveDataRegistration(0, ViewModelTabLabel)
            dirtyFlagsL = ViewDataBinding.safeUnbox(ViewModelTabLabel?.value)
        } else dirtyFlagsL = false
        // The listeners depend on no data, so they are attached only on a full rebind.
        if ((dirtyFlags and 4L) != 0L) {
            this.titleView.setOnClickListener(mCallback_1)
            this.messageView.setOnClickListener(mCallback)
            this.starOne.setOnClickListener(mCallback_6)
            this.starTwo.setOnClickListener(mCallback_5)
            this.starThree.setOnClickListener(mCallback_2)
            this.starFour.setOnClickListener(mCallback_3)
            this.starFive.setOnClickListener(mCallback_4)
        }
        if (dirtyFlagsL1 != 0L) {
            // messageView is enabled only while tabLabel holds true. A null value disables it.
            this.messageView.setEnabled(dirtyFlagsL)
        }
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModelTabLabel(`object` as LiveData<*>?, fieldId)
        }
        return false
    }

    private fun onChangeViewModelTabLabel(RateUsViewModelTabLabel: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 1L
            }
            return true
        }
        return false
    }

    override fun onClick(callbackId: Int, view: View?) {
        when (callbackId) {
            1 -> {
                val viewModel: RateUsViewModel? = this.viewModel
                // With no view model set, a star click is dropped.
                if (viewModel != null) {
                    viewModel.mutableTab.setValue(1)
                }
                return
            }
            2 -> {
                val viewModel: RateUsViewModel? = this.viewModel
                if (viewModel != null) {
                    viewModel.mutableTab.setValue(2)
                }
                return
            }
            3 -> {
                val viewModel: RateUsViewModel? = this.viewModel
                if (viewModel != null) {
                    viewModel.mutableTab.setValue(3)
                }
                return
            }
            4 -> {
                val viewModel: RateUsViewModel? = this.viewModel
                if (viewModel != null) {
                    viewModel.mutableTab.setValue(4)
                }
                return
            }
            5 -> {
                val viewModel: RateUsViewModel? = this.viewModel
                if (viewModel != null) {
                    viewModel.mutableTab.setValue(5)
                }
                return
            }
            6 -> {
                val viewModel: RateUsViewModel? = this.viewModel
                if (viewModel != null) {
                    // With no tab chosen, the submit does nothing: no event, no preference write
                    // and no log.
                    val tab: Int = viewModel.tab.value ?: return
                    var open = true
                    // Only a five-star submit can skip mutableFirst. If SPUtils.preferences is
                    // null, both reads fall back to false and 0, so a five-star submit always
                    // takes the special path.
                    if (tab == 5) {
                        var rated: Boolean = false
                        val ratedPreferences = SPUtils.preferences
                        if (ratedPreferences == null) {
                            Log.e("SPUtils", "init SHOULD called before any other functions!")
                        } else {
                            rated = ratedPreferences.getBoolean("rated_five_star", false)
                        }
                        if (!rated) {
                            var versionCode: Int = 0
                            val versionPreferences = SPUtils.preferences
                            if (versionPreferences == null) {
                                Log.e("SPUtils", "init SHOULD called before any other functions!")
                            } else {
                                versionCode = versionPreferences.getInt("rated_version_code", 0)
                            }
                            // The special path runs while rated_five_star is false and the stored
                            // value is below 160. Trace: the first five-star submit reads 0, fires
                            // mutableThird then mutableSecond, and stores the flag; a later
                            // five-star submit finds the flag and fires mutableFirst.
                            if (160 > versionCode) {
                                open = false
                                SPUtils.putBoolean("rated_five_star", true)
                                viewModel.mutableThird.setValue(ValueHolder(Unit))
                                viewModel.mutableSecond.setValue(ValueHolder(Unit))
                            }
                        }
                    }
                    // Every submit below five stars, and any five-star submit that fails the check
                    // above, fires mutableFirst.
                    if (open) {
                        viewModel.mutableFirst.setValue(ValueHolder(Unit))
                    }
                    // Written after the check on every submit, so any earlier submit closes the
                    // special path. For example, a three-star submit stores 160, and a later
                    // five-star submit then finds 160 > 160 false and fires mutableFirst.
                    SPUtils.putInt("rated_version_code", 160)
                    val bundle = Bundle()
                    // The event carries the view model's source and the chosen tab as text, for
                    // example cnt = "4" after the fourth star.
                    bundle.putString("source", viewModel.source)
                    bundle.putString("cnt", tab.toString())
                    AnalyticsLogger.logEvent("rate", "button_click", bundle)
                }
                return
            }
            7 -> {
                val viewModel: RateUsViewModel? = this.viewModel
                if (viewModel != null) {
                    // mutableFourth is always set before mutableSecond, in the same order as the
                    // five-star path's third-then-second events.
                    viewModel.mutableFourth.setValue(ValueHolder(Unit))
                    viewModel.mutableSecond.setValue(ValueHolder(Unit))
                }
                return
            }
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        /**
         * Slots 8 to 13 hold views found by id. Slots 8, 11 and 13 reach the base class as the
         * card View and the two Groups; no field here keeps 9, 10 or 12.
         */
        init {
            sViewsWithIds.put(R.id.card, 8)
            sViewsWithIds.put(R.id.title_txt, 9)
            sViewsWithIds.put(R.id.stars_bg, 10)
            sViewsWithIds.put(R.id.stars_icon, 11)
            sViewsWithIds.put(R.id.stars_group, 12)
            sViewsWithIds.put(R.id.label_group, 13)
        }
    }
}
