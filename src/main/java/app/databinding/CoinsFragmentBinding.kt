/*
 * Binds the coins screen's check-in controls and task list to a coins view model. Five LiveData
 * values are observed in slots 0 to 4. A change in any of them sets a bit in dirtyFlags through
 * onFieldChange and asks for a rebind. executeBindings takes and clears those bits under the lock,
 * recomputes only the views whose inputs changed, and writes visibility, text and adapter data.
 * Three ClickListener instances carry source ids back into onClick, which calls the view model.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import util.ViewBindings
import app.coins.ui.TaskAdapter
import callback.ClickHandler
import callback.ClickListener
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ValueHolder

/**
 * Slots 8 to 19 are found through the ids in sViewsWithIds and the lower slots through the
 * layout's binding tags; each cast must match the view at that slot.
 */
class CoinsFragmentBinding private constructor(
  view: View,
  bindings: Array<Any?>,
) : MainFragmentBinding(
  view,
  bindings[16] as ImageView,
  bindings[17] as ImageView,
  bindings[18] as ImageView,
  bindings[19] as ImageView,
  bindings[15] as ImageView,
  bindings[14] as ImageView,
  bindings[13] as TextView,
  bindings[3] as TextView,
  bindings[1] as TextView,
  bindings[11] as View,
  bindings[2] as RecyclerView,
  bindings[7] as FrameLayout,
  bindings[10] as ImageView,
  bindings[8] as View
), ClickHandler {

  /**
   * The array has 20 slots, so every slot index used here and in sViewsWithIds must stay below 20.
   */
  constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 20, null, sViewsWithIds))

  /**
   * Bits 0x1 to 0x10 follow the LiveData slots 0 to 4, 0x40 asks for a full bind, and 0x20 appears
   * in every section mask. The value is -1 (all bits) until init sets 0x40.
   */
  var dirtyFlags: Long = -1L
  val mainLayout: FrameLayout
  val claimLayout: FrameLayout
  val statusText: TextView
  val rewardButton: ImageView
  val frameClick: ClickListener
  val iconClick: ClickListener
  val rootClick: ClickListener

  /** The check-in time label (tagged view 1, the base's titleText); tapping it claims the task. */
  val checkInTimeText: TextView
    get() = titleText

  /** The current task's title (tagged view 3, the base's balanceText). */
  val checkInTitleText: TextView
    get() = balanceText

  /**
   * Every branch does nothing while no view model is set. Ids 1 and 2, from the check-in time
   * label and claimLayout, both claim the task with the tapped view's context. Id 3, from
   * rewardButton, emits the reward event; setValue needs the main thread, where click callbacks
   * run.
   */
  override fun onClick(sourceId: Int, view: View?) {
    when (sourceId) {
      1 -> {
        val viewModel = coinsViewModel
        if (viewModel != null && view != null) {
          viewModel.claimTask(view.context)
        }
      }
      2 -> {
        val viewModel = coinsViewModel
        if (viewModel != null && view != null) {
          viewModel.claimTask(view.context)
          return
        }
      }
      3 -> {
        val viewModel = coinsViewModel
        if (viewModel != null) {
          viewModel.mutableRewardEvent.setValue(ValueHolder(Unit))
          return
        }
      }
    }
  }

  override fun executeBindings() {
    var dirtyFlags: Long
    // Reads and clears the bits in one locked step, so a change arriving during the pass sets
    // fresh bits for the next one rather than being lost.
    synchronized(this) { dirtyFlags = this.dirtyFlags; this.dirtyFlags = 0 }
    val coinsViewModel = coinsViewModel
    // 4 is View.INVISIBLE, 8 is View.GONE and 0 is View.VISIBLE.
    var checkInTimeTextVisibility = 4
    var recycerViewTasksItems: List<Nothing>? = null
    var coinCountCoinNumText: String? = null
    var coinNum = 0
    var checkInFailedMode = false
    var statusTextVisibility = 0
    var coinTasksViewVisibility = 0
    // Each mask joins one LiveData bit with 0x20 and 0x40, so that value is re-read and its
    // observer re-registered when it changed or on a full bind. A null view model reads as null, 0
    // or false.
    if (((dirtyFlags and 0x7F) != 0L)) {
      if (((dirtyFlags and 0x61) != 0L)) {
        val liveData = coinsViewModel?.taskProgress
        updateLiveDataRegistration(0, liveData)
        recycerViewTasksItems = liveData?.value as List<Nothing>?
      }
      if (((dirtyFlags and 0x62) != 0L)) {
        val liveData1 = coinsViewModel?.currentTask
        updateLiveDataRegistration(1, liveData1)
        coinCountCoinNumText = liveData1?.value as String?
      }
      if (((dirtyFlags and 0x64) != 0L)) {
        val liveData2 = coinsViewModel?.continuousCheckInDays
        updateLiveDataRegistration(2, liveData2)
        coinNum = (liveData2?.value as Int?) ?: 0
      }
      if (((dirtyFlags and 0x78) != 0L)) {
        val liveData3 = coinsViewModel?.checkInTimeLabel
        updateLiveDataRegistration(3, liveData3)
        // The value is read as a Boolean, with null counting as false. It drives the status text,
        // the empty layout and both check-in controls below.
        checkInFailedMode = safeUnbox(liveData3?.value as Boolean?)
        if ((dirtyFlags and 0x68) != 0L) {
          dirtyFlags = if (checkInFailedMode) {
            dirtyFlags or 0x4400L
          } else {
            dirtyFlags or 0x2200L
          }
        }
        if ((dirtyFlags and 0x78) != 0L) {
          dirtyFlags = if (checkInFailedMode) {
            dirtyFlags or 0x50000L
          } else {
            dirtyFlags or 0x28000L
          }
        }
        if ((dirtyFlags and 0x68) != 0L) {
          // Failed mode shows statusText and emptyLayout. Otherwise statusText is GONE and
          // emptyLayout is INVISIBLE, keeping its space.
          statusTextVisibility = if (checkInFailedMode) 0 else 8
          coinTasksViewVisibility = if (checkInFailedMode) 0 else 4
        }
      }
    }
    var adsEnabled = false
    var extendEnabled = false
    // Entered only when checkInFailedMode is false, the only case that set 0x28000 above;
    // adsEnabled is a plain property and is not observed.
    if (((dirtyFlags and 0x28000) != 0L)) {
      adsEnabled = coinsViewModel?.adsEnabled ?: false
      if ((dirtyFlags and 0x8000) != 0L) {
        dirtyFlags = if (adsEnabled) {
          dirtyFlags or 0x100L
        } else {
          dirtyFlags or 0x80L
        }
      }
      if ((dirtyFlags and 0x20000) != 0L) {
        extendEnabled = !adsEnabled
      }
    }
    // extendEnabled ends as checkInFailedMode or not adsEnabled. For example, mode false with ads
    // off gives true.
    if (((dirtyFlags and 0x78) != 0L)) {
      if (checkInFailedMode) {
        extendEnabled = true
      }
      if ((dirtyFlags and 0x78) != 0L) {
        dirtyFlags = if (extendEnabled) {
          dirtyFlags or 0x1000L
        } else {
          dirtyFlags or 0x800L
        }
      }
    } else {
      extendEnabled = false
    }
    var claimed = false
    var extendEnabled1 = false
    // claimState is read and observed only when checkInFailedMode is false and ads are enabled,
    // because only then are 0x800 or 0x100 set.
    if (((dirtyFlags and 0x900) != 0L)) {
      val liveData4 = coinsViewModel?.claimState
      updateLiveDataRegistration(4, liveData4)
      claimed = safeUnbox(liveData4?.value as Boolean?)
      if ((dirtyFlags and 0x100) != 0L) {
        extendEnabled1 = !claimed
      }
    }
    if ((dirtyFlags and 0x8000) == 0L || !adsEnabled) {
      extendEnabled1 = false
    }
    var btnExtendVisibility = 0
    if (((dirtyFlags and 0x78) != 0L)) {
      if (extendEnabled) {
        claimed = true
      }
      if ((dirtyFlags and 0x78) != 0L) {
        dirtyFlags = if (claimed) {
          dirtyFlags or 0x400000L
        } else {
          dirtyFlags or 0x200000L
        }
      }
      // Example: with mode false and ads on, claimState false gives VISIBLE and claimState true
      // gives GONE. Failed mode or ads off always gives GONE.
      btnExtendVisibility = if (claimed) {
        8
      } else {
        0
      }
    }
    if (((dirtyFlags and 0x78) != 0L)) {
      if (checkInFailedMode) {
        extendEnabled1 = true
      }
      if ((dirtyFlags and 0x78) != 0L) {
        dirtyFlags = if (extendEnabled1) {
          dirtyFlags or 0x100000L
        } else {
          dirtyFlags or 0x80000L
        }
      }
      // The label turns VISIBLE unless failed mode is on or a claim is open. With ads on, it hides
      // while claimLayout shows and shows once claimState is true.
      if (!extendEnabled1) {
        checkInTimeTextVisibility = 0
      }
    } else {
      checkInTimeTextVisibility = 0
    }
    // Listeners are attached only on a full bind, at construction or after invalidateAll.
    if ((dirtyFlags and 0x40) != 0L) {
      this.checkInTimeText.setOnClickListener(rootClick)
      this.claimLayout.setOnClickListener(frameClick)
      this.rewardButton.setOnClickListener(iconClick)
    }
    if ((dirtyFlags and 0x78) != 0L) {
      this.checkInTimeText.setVisibility(checkInTimeTextVisibility)
      this.claimLayout.setVisibility(btnExtendVisibility)
    }
    if ((dirtyFlags and 0x62) != 0L) {
      ViewBindings.setText(this.checkInTitleText, coinCountCoinNumText)
    }
    if ((dirtyFlags and 0x64) != 0L) {
      // Both list steps are skipped unless the adapter is already a TaskAdapter. When both change
      // in one pass, the completed count is set before the items are replaced.
      val adapter = this.recyclerView.adapter
      if (adapter != null && adapter is TaskAdapter) {
        adapter.completedCount = coinNum
        adapter.notifyDataSetChanged()
      }
    }
    if ((dirtyFlags and 0x61) != 0L) {
      val adapter = this.recyclerView.adapter
      // A null task list leaves the adapter's items as they were instead of clearing them.
      if (adapter != null && recycerViewTasksItems != null && adapter is TaskAdapter) {
        val items = adapter.items
        items.clear()
        items.addAll(recycerViewTasksItems)
        adapter.notifyDataSetChanged()
      }
    }
    if ((dirtyFlags and 0x68) != 0L) {
      this.emptyLayout.setVisibility(coinTasksViewVisibility)
      this.statusText.setVisibility(statusTextVisibility)
    }
  }

  /**
   * Every section mask includes 0x40, so the next pass recomputes and rewrites all views.
   */
  override fun invalidateAll() {
    synchronized(this) { dirtyFlags = 0x40L }
    requestRebind()
  }

  override fun setVariable(variableId: Int, variable: Any?): Boolean {
    // No BR ids are generated for this binding: its variables are set through their fields.
    return false
  }

  override fun hasPendingBindings(): Boolean {
    synchronized(this) {
      if (dirtyFlags == 0L) {
        return false
      }
    }
    return true
  }

  /**
   * Local ids 0 to 4 are the slots given to updateLiveDataRegistration. Each marks its own bit and
   * returns true to ask for a rebind; any other id returns false.
   */
  override fun onFieldChange(
    localFieldId: Int,
    observable: Any?,
    fieldId: Int,
  ): Boolean {
    // fieldId 0 stands for a change of the whole observable
    when (localFieldId) {
      0 -> if (fieldId == 0) {
        synchronized(this) {
          dirtyFlags = dirtyFlags or 0x1L
        }
        return true
      }
      1 -> if (fieldId == 0) {
        synchronized(this) {
          dirtyFlags = dirtyFlags or 0x2L
        }
        return true
      }
      2 -> if (fieldId == 0) {
        synchronized(this) {
          dirtyFlags = dirtyFlags or 0x4L
        }
        return true
      }
      3 -> if (fieldId == 0) {
        synchronized(this) {
          dirtyFlags = dirtyFlags or 0x8L
        }
        return true
      }
      4 -> if (fieldId == 0) {
        synchronized(this) {
          dirtyFlags = dirtyFlags or 0x10L
        }
        return true
      }
    }
    return false
  }

  /**
   * Filled once per class load and shared by all instances.
   */
  companion object {
    @JvmField
    val sViewsWithIds = SparseIntArray()

    init {
      sViewsWithIds.put(R.id.btn_no_ads, 8)
      sViewsWithIds.put(R.id.progress_btn, 9)
      sViewsWithIds.put(R.id.iv_right1, 10)
      sViewsWithIds.put(R.id.checkInTitleText, 11)
      sViewsWithIds.put(R.id.checkInTimeText, 12)
      sViewsWithIds.put(R.id.coinsNumText, 13)
      sViewsWithIds.put(R.id.coinsNumText2, 14)
      sViewsWithIds.put(R.id.coins_head_bg, 15)
      sViewsWithIds.put(R.id.coins_head_bg2, 16)
      sViewsWithIds.put(R.id.coins_head_bg3, 17)
      sViewsWithIds.put(R.id.coins_head_bg4, 18)
      sViewsWithIds.put(R.id.divider2, 19)
    }
  }

  /**
   * Clears the tags on the mapped views, creates the listeners, and sets the full-bind bit before
   * requestRebind, so the first pass finds work to do.
   */
  init {
    checkInTimeText.setTag(null)
    checkInTitleText.setTag(null)
    recyclerView.setTag(null)
    emptyLayout.setTag(null)
    mainLayout = bindings[0] as FrameLayout
    mainLayout.setTag(null)
    claimLayout = bindings[4] as FrameLayout
    claimLayout.setTag(null)
    statusText = bindings[5] as TextView
    statusText.setTag(null)
    rewardButton = bindings[6] as ImageView
    rewardButton.setTag(null)
    setRootTag(view)
    frameClick = ClickListener(this, 2)
    iconClick = ClickListener(this, 3)
    rootClick = ClickListener(this, 1)
    synchronized(this) {
      dirtyFlags = 0x40L
    }
    requestRebind()
  }
}
