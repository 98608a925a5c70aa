/*
 * Binds the wallpaper feed page to a feed view model. An error flag, a loading flag and the
 * wallpaper list are observed in slots 0 to 2 and mark bits 0x1, 0x2 and 0x4 when they change.
 * executeBindings takes and clears those bits under the lock, sets the error group, the progress
 * bar and the list from them, and hands new lists to the FeedAdapter. A tap on the title text
 * clears the load-more state and posts an error event.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import callback.ClickHandler
import callback.ClickListener
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.ui.feed.FeedAdapter

class FeedBinding private constructor(
  view: View,
  bindings: Array<Any?>,
) : TextRecyclerBinding(view, bindings[2] as TextView, bindings[1] as RecyclerView), ClickHandler {

  constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 7, null, sViewsWithIds))

  var dirtyFlags: Long = -1L
  val group: Group
  val progressBar: ProgressBar
  val clickCallback: ClickListener

  /**
   * Source id is ignored, as only one listener exists. loadMoreState is set first, so code
   * reacting to the error event already reads false.
   */
  override fun onClick(sourceId: Int, view: View?) {
    val feedViewModel = feedViewModel
    if (feedViewModel != null) {
      feedViewModel.loadMoreState.setValue(false)
      feedViewModel.error.setValue(ValueHolder(Unit))
    }
  }

  override fun executeBindings() {
    var dirtyFlags: Long
    synchronized(this) {
      dirtyFlags = this.dirtyFlags
      this.dirtyFlags = 0L
    }
    val feedViewModel = feedViewModel
    var recyclerListItems: List<Nothing>? = null
    var groupVisibility = 0
    var progressBarVisibility = 0
    var recyclerListVisibility = 0
    // Each section joins its LiveData bit with 0x8 and the full-bind bit 0x10. A missing view
    // model or value reads as false or null.
    if ((dirtyFlags and 0x1fL) != 0L) {
      if ((dirtyFlags and 0x19L) != 0L) {
        val errorVisible = feedViewModel?.errorVisible
        updateLiveDataRegistration(0, errorVisible)
        val showGroup = safeUnbox(errorVisible?.value as Boolean?)
        if ((dirtyFlags and 0x19L) != 0L) {
          dirtyFlags = dirtyFlags or if (showGroup) 0x100L else 0x80L
        }
        // The group shows only while errorVisible is true; otherwise it is GONE.
        groupVisibility = if (showGroup) 0 else 8
      }
      if ((dirtyFlags and 0x1aL) != 0L) {
        val loadingData = feedViewModel?.loadingData
        updateLiveDataRegistration(1, loadingData)
        val isLoading = safeUnbox(loadingData?.value as Boolean?)
        if ((dirtyFlags and 0x1aL) != 0L) {
          dirtyFlags = dirtyFlags or if (isLoading) 0x440L else 0x220L
        }
        // Progress bar and list are exclusive: loading shows the bar and sets the list to GONE,
        // and idle does the reverse.
        progressBarVisibility = if (isLoading) 0 else 8
        recyclerListVisibility = if (isLoading) 8 else 0
      }
      if ((dirtyFlags and 0x1cL) != 0L) {
        val wallpapers = feedViewModel?.wallpapers
        updateLiveDataRegistration(2, wallpapers)
        if (wallpapers != null) {
          recyclerListItems = wallpapers.value as List<Nothing>?
        }
      }
    }
    if ((dirtyFlags and 0x19L) != 0L) {
      group.setVisibility(groupVisibility)
    }
    if ((dirtyFlags and 0x1aL) != 0L) {
      progressBar.setVisibility(progressBarVisibility)
      recyclerList.setVisibility(recyclerListVisibility)
    }
    // The title listener is attached only on a full bind.
    if ((dirtyFlags and 0x10L) != 0L) {
      titleText.setOnClickListener(clickCallback)
    }
    if ((dirtyFlags and 0x1cL) != 0L) {
      // A null list leaves the adapter's content alone. A non-null list needs the adapter to
      // already be a FeedAdapter, as the cast is unchecked.
      if (recyclerListItems != null) {
        (recyclerList.adapter as FeedAdapter).submitList(recyclerListItems)
      }
    }
  }

  override fun invalidateAll() {
    synchronized(this) { dirtyFlags = 0x10L }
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
    }
    return false
  }

  companion object {
    @JvmField
    val sViewsWithIds = SparseIntArray()

    /** Inflates the wallpaper feed page (layout fragment_wallpapers). */
    @JvmStatic
    @JvmOverloads
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): FeedBinding {
      // Inflates without attaching, then adds the view by hand when asked. A null parent with
      // attachToParent true simply skips the add.
      val view = inflater.inflate(R.layout.fragment_wallpapers, parent, false)
      if (attachToParent) {
        parent?.addView(view)
      }
      return FeedBinding(view)
    }

    init {
      // Slots 5 and 6 are found by id and must stay below the 7-slot array size passed to
      // mapBindings.
      sViewsWithIds.put(R.id.dividerLine, 5)
      sViewsWithIds.put(R.id.ll, 6)
    }
  }

  /**
   * Clears the tags, wires the listener with id 1, sets the full-bind bit and schedules the first
   * bind.
   */
  init {
    (bindings[0] as ConstraintLayout).setTag(null)
    group = bindings[3] as Group
    group.setTag(null)
    progressBar = bindings[4] as ProgressBar
    progressBar.setTag(null)
    titleText.setTag(null)
    recyclerList.setTag(null)
    setRootTag(view)
    clickCallback = ClickListener(this, 1)
    synchronized(this) {
      dirtyFlags = 0x10L
    }
    requestRebind()
  }
}
